/*
 * Shows a dialog where a folder name is typed and hands that text to a NameConfirmListener when
 * the confirm button is tapped. onCreate inflates the layout, looks up the views and wires four
 * handlers. Cancel dismisses the dialog and confirm reads the text field. The clear icon empties
 * the field and hides the keyboard, and focus changes swap the clear icon with the hint.
 * Throughout, the clear icon and the hint are kept in opposite visibility states, and the confirm
 * handler reads the listener without a null check, so setListener has to run before confirm can be
 * tapped.
 */
package com.cysavan.android.gpulumera.camera.settings;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gjk.hjkir.R;
import com.insta.base.ui.OnClickRippleListener;
import com.insta.base.ui.RippleRelativeLayout;

public class CreateFolderDialog extends Dialog {

    private NameConfirmListener listener;

    private EditText nameInput;
    private TextView hintText;
    private ImageView clearButton;
    private RippleRelativeLayout cancelButton;
    private RippleRelativeLayout confirmButton;

    public CreateFolderDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_setting_mkdir);

        nameInput = (EditText) findViewById(R.id.et_mkdir_name);
        hintText = (TextView) findViewById(R.id.tv_mkdir_hint);
        clearButton = (ImageView) findViewById(com.facebook.R.id.status_bar_latest_event_content);
        cancelButton = (RippleRelativeLayout) findViewById(R.id.ly_mkdir_cancel);
        confirmButton = (RippleRelativeLayout) findViewById(R.id.ly_mkdir_confirm);

        cancelButton.setOnClickRippleListener(new OnClickRippleListener() {
            @Override
            public void onClickRipple(View rly) {
                dismiss();
            }
        });

        confirmButton.setOnClickRippleListener(new OnClickRippleListener() {
            @Override
            public void onClickRipple(View rly) {
                String folderName = nameInput.getText().toString();
                // The dialog stays open after reporting the name, and an empty string is passed
                // through unchanged, so closing the dialog or rejecting the name is up to the
                // listener.
                listener.onNameEntered(folderName);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing the hint again restores the same empty-field look that the focus
                // listener sets when focus is lost with no text.
                clearButton.setVisibility(View.INVISIBLE);
                hintText.setVisibility(View.VISIBLE);

                nameInput.setText("");
                nameInput.clearFocus();

                // Asks the window to keep the soft keyboard hidden now that the field is empty and
                // unfocused.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });

        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    clearButton.setVisibility(View.VISIBLE);
                    hintText.setVisibility(View.INVISIBLE);
                } else {
                    String text = nameInput.getText().toString();

                    // Only an empty field brings the hint back; if text remains, the clear icon
                    // stays visible so that text can still be cleared.
                    if (text.isEmpty()) {
                        clearButton.setVisibility(View.INVISIBLE);
                        hintText.setVisibility(View.VISIBLE);

                        nameInput.clearFocus();

                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    }
                }
            }
        });
    }

    public void setListener(NameConfirmListener listener) {
        this.listener = listener;
    }

    public interface NameConfirmListener {
        void onNameEntered(String name);
    }
}

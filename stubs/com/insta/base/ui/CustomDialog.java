// Stand-in for the outside com.insta.base dialog base: shows the layout of getLayoutId(), lets the
// subclass find its views in initViews() and size them in applyLayoutMargins(), and sends a click on
// the positive button to the callback.
package com.insta.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public abstract class CustomDialog extends Dialog implements View.OnClickListener, OnClickRippleListener {

    public interface OnButtonClickListener {
        void onPositiveClick(CustomDialog dialog);

        void onNegativeClick(CustomDialog dialog);
    }

    protected View dialogView;
    protected View positiveButton;
    protected TextView titleView;
    private OnButtonClickListener callback;

    public CustomDialog(Context context) {
        super(context);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void applyLayoutMargins();

    public void setCallback(OnButtonClickListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(dialogView);
        initViews();
        applyLayoutMargins();
    }

    @Override
    public void onClick(View v) {
        if (v == positiveButton && callback != null) {
            callback.onPositiveClick(this);
        }
    }

    @Override
    public void onClickRipple(View view) {
        onClick(view);
    }
}

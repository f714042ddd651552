/*
 * Checks how the settings rows bind their models, using the live list's rows by adapter position
 * and, for custom models, a one-item adapter bound outside the list. The h1000dp qualifier makes
 * the screen tall enough that all five rows are laid out, so findViewHolderForAdapterPosition
 * finds each one. Some checks read Glide's request from a view's tag to see the resource and size
 * it asked for.
 */
package com.cysavan.android.gpulumera.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysavan.android.gpulumera.camera.settings.SettingItem;
import com.cysavan.android.gpulumera.camera.settings.model.SettingModel;
import com.cysavan.android.gpulumera.ui.SwitchButton;
import com.cysavan.android.gpulumera.util.AppFonts;
import com.cysavan.android.gpulumera.util.ScreenSize;
import com.gjk.hjkir.R;
import com.insta.base.ui.flexibleadapter.b_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

/** The settings list and the folder dialog, as the camera screen shows them (on a tall screen). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SettingsListTest {

    private final CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();

    private View row(int position) {
        // A row that isn't laid out has no holder, so this would throw a NullPointerException.
        return activity.settingsList.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A row of the test's own model, created and bound by the list's adapter. */
    private View bind(SettingModel model) {
        // A fresh one-item adapter; its holder uses the live list as parent but is never added to
        // it.
        b_2 adapter = new b_2(Collections.singletonList(new SettingItem(model)));
        RecyclerView.ViewHolder holder = adapter.createViewHolder(activity.settingsList, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        return holder.itemView;
    }

    private static void idle() {
        // Advances the main looper's clock by a second so the switch animation reaches its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void headerShowsLabelScaledToScreen() {
        TextView title = (TextView) row(0).findViewById(R.id.tv_navi_head_title);

        assertEquals("Settings", title.getText().toString());
        assertSame(AppFonts.typeface, title.getTypeface());
        // Designed for 360 dp, shown on 320 dp.
        float scale = 320f / 360f;
        // Text size is the resource dimension times the ratio; e.g. 18 px would become 16 px.
        assertEquals(activity.getResources().getDimension(R.dimen.main_page_setting_header_font_size) * scale, title.getTextSize(), 0.01f);
        // Height is truncated to an int after scaling.
        assertEquals((int) (activity.getResources().getDimension(R.dimen.main_page_setting_header_height) * scale), title.getLayoutParams().height);
    }

    @Test
    public void checkBoxRowTakesModelAnswer() {
        View row = row(1);
        CheckBox box = (CheckBox) row.findViewById(R.id.btn_setting_check);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_setting_item_hint).getVisibility());
        // The check box row hides the switch.
        assertEquals(View.GONE, row.findViewById(R.id.display_always).getVisibility());

        // The default onCheckChanged flips the state, so two clicks go on, then off.
        row.findViewById(R.id.custom).performClick();
        assertTrue(box.isChecked());
        row.findViewById(R.id.custom).performClick();
        assertFalse(box.isChecked());
    }

    @Test
    public void switchRowMovesSliderWhenModelAgrees() {
        View row = row(2);
        SwitchButton button = (SwitchButton) row.findViewById(R.id.display_always);
        // Starts on, since turnedOff starts false, and is already at the end with no looper time
        // passed.
        assertEquals(1f, button.getSliderPosition(), 0f);

        row.findViewById(R.id.custom).performClick();
        // isChecked changes at once; the slider only moves as the animation runs.
        assertFalse(button.isChecked());
        // The model now reports turnedOff, which is what applyActivitySetting reads.
        assertTrue(activity.keepScreenOn.isTurnedOff());
        idle();
        assertEquals(0f, button.getSliderPosition(), 0f);
    }

    @Test
    public void buttonRowCreatesNamedFolder() {
        // The button row's click reaches the overridden onClicked, which opens the folder dialog.
        row(3).findViewById(R.id.custom).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_mkdir_name)).setText("Trips");
        dialog.findViewById(R.id.ly_mkdir_confirm).performClick();

        // Confirm passed the typed name to the listener, which made the folder and closed the
        // dialog.
        assertTrue(new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Trips").isDirectory());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void folderDialogSwapsHintAndClearButton() {
        row(3).findViewById(R.id.custom).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.et_mkdir_name);
        View hint = dialog.findViewById(R.id.tv_mkdir_hint);
        View clear = dialog.findViewById(com.facebook.R.id.status_bar_latest_event_content);

        // Calls the focus listener directly, as focusing the field would.
        name.getOnFocusChangeListener().onFocusChange(name, true);
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertEquals(View.INVISIBLE, hint.getVisibility());
        name.setText("Trips");
        // Clear empties the field and swaps the hint back in.
        clear.performClick();
        assertEquals("", name.getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(View.INVISIBLE, clear.getVisibility());

        // Losing focus with a name typed keeps the name uncovered.
        name.getOnFocusChangeListener().onFocusChange(name, true);
        name.setText("Trips");
        // Losing focus with text present keeps the hint hidden.
        name.getOnFocusChangeListener().onFocusChange(name, false);
        assertEquals(View.INVISIBLE, hint.getVisibility());

        dialog.findViewById(R.id.ly_mkdir_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bannerRowLoadsImagesAtComputedSizes() {
        View row = row(4);
        View banner = row.findViewById(R.id.img_banner);
        // 320 px less twice 12 dp padding and twice 8 dp margin is 280; the 140x40 banner doubles.
        assertEquals(80, banner.getLayoutParams().height);
        // Glide is asked for exactly the computed width and height.
        assertGlideLoad(banner, R.drawable.setting_banner_sample, 280, 80);
        // The 40x40 icon at 70%.
        assertGlideLoad(row.findViewById(R.id.img_app_icon), R.drawable.app_icon_sample, 28, 28);
        // The title is shown upper-cased.
        assertEquals("SAMPLE APP", ((TextView) row.findViewById(R.id.tv_app_name)).getText().toString());

        // On a screen narrower than the image, 100 px leaves 60 and the 140x40 banner shrinks.
        ScreenSize.size.x = 100;
        // bind creates a new row, which reads the changed width: 40 x 60 / 140 is 17.1, kept as
        // 17.
        banner = bind(new SettingModel(4, "Sample app", null, null, "sample")).findViewById(R.id.img_banner);
        assertEquals(17, banner.getLayoutParams().height);
        assertGlideLoad(banner, R.drawable.setting_banner_sample, 60, 17);
    }

    private static void assertGlideLoad(View view, int res, int width, int height) {
        Object request = view.getTag();
        // Glide keeps its request in the view's tag; reflection reads the model and override size
        // the request was built with.
        assertEquals(res, (int) (Integer) ReflectionHelpers.getField(request, "model"));
        assertEquals(width, (int) (Integer) ReflectionHelpers.getField(request, "overrideWidth"));
        assertEquals(height, (int) (Integer) ReflectionHelpers.getField(request, "overrideHeight"));
    }

    @Test
    public void rowsFollowDisabledRefusingAndBareModels() {
        SettingModel disabled = new SettingModel(1, "Off", null, null, null) {
            {
                // Instance initializer, allowed because disabled is protected.
                disabled = true;
            }
        };
        View row = bind(disabled);
        View custom = row.findViewById(R.id.custom);
        // A disabled row is dimmed to 0.2 and can't be clicked.
        assertEquals(0.2f, custom.getAlpha(), 0f);
        assertFalse(custom.isEnabled());
        // A null hint hides the hint text; a null icon hides textSpacerNoTitle and leaves it
        // empty.
        assertEquals(View.GONE, row.findViewById(R.id.tv_setting_item_hint).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.textSpacerNoTitle).getVisibility());
        assertNull(((ImageView) row.findViewById(R.id.textSpacerNoTitle)).getDrawable());

        SettingModel refusing = new SettingModel(2, "Locked", null, null, null) {
            @Override
            public boolean onSwitchChanged(boolean isOn) {
                // Refuses every change.
                return false;
            }
        };
        row = bind(refusing);
        row.findViewById(R.id.custom).performClick();
        // Still checked: the model refused, so the row didn't move the switch.
        assertTrue(((SwitchButton) row.findViewById(R.id.display_always)).isChecked());

        // The start's button row has both a hint and an icon.
        assertEquals(View.VISIBLE, row(3).findViewById(R.id.textSpacerNoTitle).getVisibility());
        assertEquals(View.VISIBLE, row(3).findViewById(R.id.tv_setting_item_hint).getVisibility());
    }
}

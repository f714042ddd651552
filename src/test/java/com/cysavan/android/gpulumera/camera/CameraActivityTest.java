/*
 * Runs CameraActivity under Robolectric and checks the layout it builds and the two CameraHost
 * callbacks as the overlay triggers them.
 */
package com.cysavan.android.gpulumera.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import com.cysavan.android.gpulumera.ui.GLOverlayView;
import com.gjk.hjkir.R;
import com.insta.android.engine.view.GLTextureAll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as its launcher does; the GL overlay's callbacks reach it. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    /**
     * A fresh activity per test, driven through create, start and resume by setup.
     */
    private final CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();

    private boolean keepsScreenOn() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void startsWithPanelsSettingsAndCaption() {
        assertTrue(activity.findViewById(R.id.layout_filtertest).isShown());
        assertTrue(activity.findViewById(R.id.layout_filtertest2).isShown());
        assertTrue(activity.captionView.isShown());
        assertTrue(activity.settingsList.isShown());
        // Header plus four settings.
        assertEquals(5, activity.settingsList.getAdapter().getItemCount());
        // Children exist only if the list was laid out and its rows were bound.
        assertTrue(activity.settingsList.getChildCount() > 0);
    }

    @Test
    public void overlayCallbacksReachCamera() {
        activity.overlay.onCaptionChanged("REC 00:01");
        assertEquals("REC 00:01", activity.captionView.getText().toString());

        activity.overlay.onActivitySetting();
        // The switch model starts with turnedOff false, so the first apply keeps the screen on.
        assertTrue(keepsScreenOn());
        // Turning the switch row off lets the screen dim at the next setting.
        activity.settingsList.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.custom).performClick();
        activity.overlay.onActivitySetting();
        assertFalse(keepsScreenOn());
    }

    @Test
    public void overlayIgnoresHostThatIsNotCamera() {
        // Built on the application context, which is not a CameraHost.
        GLOverlayView overlay = new GLOverlayView(activity.getApplication(), new GLTextureAll(activity), 0);
        overlay.onCaptionChanged("REC");
        overlay.onActivitySetting();
        // The caption keeps its earlier text because the callback never reached the activity.
        assertNotEquals("REC", activity.captionView.getText().toString());
    }
}

// Stand-in for the outside com.insta.base screen helper: reads the display metrics of the context it
// is given. Sizes are designed for a 1080 px wide screen and scaled to the real width.
package com.insta.base.util;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtil {
    private static final float DESIGN_WIDTH = 1080f;

    private final Resources resources;

    private ScreenUtil(Context context) {
        resources = context.getResources();
    }

    public static ScreenUtil getInstance(Context context) {
        return new ScreenUtil(context);
    }

    /** The system navigation bar's height, or 0 when the system has none. */
    public int getBottomBarHeight() {
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public int getScaledSize(int size) {
        return Math.round(size * resources.getDisplayMetrics().widthPixels / DESIGN_WIDTH);
    }
}

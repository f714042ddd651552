/*
 * Computes one width ratio per instance and applies it to dimension resources and text sizes.
 */
package com.cysavan.android.gpulumera.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Scales dimensions designed for a 360 dp wide screen to the width of this one.
 */
public class ScreenScaler {
    private static final float DESIGN_WIDTH_DP = 360f;

    private final Resources resources;
    private final float scale;

    private ScreenScaler(Context context) {
        resources = context.getResources();
        // E.g. 320 dp wide gives 0.888..., so an 18 px dimension becomes 16 px; a 360 dp screen
        // gives exactly 1.
        scale = resources.getConfiguration().screenWidthDp / DESIGN_WIDTH_DP;
    }

    public static ScreenScaler getInstance(Context context) {
        // Builds a new scaler on every call, so the current configuration is read each time.
        return new ScreenScaler(context);
    }

    /** True when this screen's width differs from the design width. */
    public boolean isScalable() {
        return scale != 1f;
    }

    public float getScaledDimension(int dimenRes) {
        return resources.getDimension(dimenRes) * scale;
    }

    public void scaleTextViews(Typeface typeface, int dimenRes, TextView[] views) {
        float size = getScaledDimension(dimenRes);
        for (TextView view : views) {
            view.setTypeface(typeface);
            // Pixel units, because the size is already in pixels and would otherwise be scaled by
            // density again.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}

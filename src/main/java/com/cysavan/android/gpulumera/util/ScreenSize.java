/*
 * Holds static screen values; size reads (0, 0) until CameraActivity.onCreate fills it.
 */
package com.cysavan.android.gpulumera.util;

import android.graphics.Point;

public class ScreenSize {
    /** The display size in pixels, filled by the camera screen when it starts. */
    public static Point size = new Point();

    public static final int RIPPLE_COLOR = 0xff92c5d0;
}

/*
 * The settings rows apply this shared, reassignable typeface to their text.
 */
package com.cysavan.android.gpulumera.util;

import android.graphics.Typeface;

public class AppFonts {
    /** The app's text typeface. */
    public static Typeface typeface = Typeface.DEFAULT;
}

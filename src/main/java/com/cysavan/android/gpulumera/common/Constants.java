/*
 * Holds names shared across the app; the tests read preferences through PREF_NAME.
 */
package com.cysavan.android.gpulumera.common;

public class Constants {
    /** Name of the app's shared preferences. */
    public static final String PREF_NAME = "camera_settings";
}

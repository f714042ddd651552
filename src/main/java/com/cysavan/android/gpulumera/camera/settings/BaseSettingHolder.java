package com.cysavan.android.gpulumera.camera.settings;

/**
 * Base of the settings holders.
 */
public class BaseSettingHolder {
}

/*
 * Declares BasicSettingHolder as a subclass of BaseSettingHolder that adds no fields or methods of
 * its own.
 */
package com.cysavan.android.gpulumera.camera.settings;

public class BasicSettingHolder extends BaseSettingHolder {
}

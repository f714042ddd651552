/*
 * Callbacks the GL overlay makes into the camera screen: caption text and the window's
 * keep-screen-on flag.
 */
package com.cysavan.android.gpulumera.camera;

/**
 * The camera screen as the GL overlay sees it.
 */
public interface CameraHost {
    void applyActivitySetting();

    void setCaption(String text);
}

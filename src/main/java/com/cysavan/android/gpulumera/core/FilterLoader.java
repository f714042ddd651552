/*
 * Checks on the main thread, after the current event, that a filter's image decodes, and reports
 * the result through OnActiveListener; FilterManager.reload calls it after each reload.
 */
package com.cysavan.android.gpulumera.core;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads a filter's file once the current UI event is done, then tells the OnActiveListener whether
 * it loaded. A filter without a file needs nothing loaded, so it counts as loaded.
 */
public class FilterLoader {

    public interface OnActiveListener {
        void onActive(boolean complete);
    }

    public static void load(final String path, final OnActiveListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A null path counts as loaded; a missing or undecodable file gives false, and the
                // decoded bitmap itself is dropped.
                boolean complete = path == null || BitmapFactory.decodeFile(path) != null;
                if (listener != null) {
                    listener.onActive(complete);
                }
            }
        });
    }
}

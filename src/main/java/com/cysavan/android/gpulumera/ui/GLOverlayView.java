/*
 * Forwards two overlay callbacks to the inherited host field when that host is a CameraHost: an
 * activity-setting request becomes applyActivitySetting, and new caption text goes to setCaption.
 * A null host or any other host type is ignored.
 */
package com.cysavan.android.gpulumera.ui;

import android.content.Context;

import com.insta.android.engine.view.BaseGLOverlayView;
import com.insta.android.engine.view.GLTextureAll;
import com.insta.base.util.log.Logger;
import com.cysavan.android.gpulumera.camera.CameraHost;

public class GLOverlayView extends BaseGLOverlayView {

	public GLOverlayView(Context context, GLTextureAll parent, int position) {
		super(context, parent, position);
	}
	
	@Override
	public void onActivitySetting() {
		Logger.logMessage("onActivitySetting " + (host != null));
		if(host != null && host instanceof CameraHost)
			((CameraHost)host).applyActivitySetting();
	}
	
	@Override
	public void onCaptionChanged(String text) {
		if(host != null && host instanceof CameraHost)
			((CameraHost)host).setCaption(text);
	}
}

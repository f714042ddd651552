// Stand-in for the outside GL engine's overlay base. The renderer is not rebuilt here: this is a plain
// view over the preview whose host is the context that created it; the engine calls the two callbacks.
package com.insta.android.engine.view;

import android.content.Context;
import android.view.View;

public abstract class BaseGLOverlayView extends View {

    protected Object host;

    public BaseGLOverlayView(Context context, GLTextureAll parent, int position) {
        super(context);
        host = context;
    }

    public abstract void onActivitySetting();

    public abstract void onCaptionChanged(String text);
}

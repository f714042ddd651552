// Stand-in for the outside GL engine's camera preview surface. The renderer is not rebuilt here: this
// is a plain view that holds the preview's place on screen.
package com.insta.android.engine.view;

import android.content.Context;
import android.view.View;

public class GLTextureAll extends View {

    public GLTextureAll(Context context) {
        super(context);
    }
}

// Stand-in for the outside com.insta filter library's rounded image view: a plain ImageView.
package com.insta.android.filter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCornerImageView extends ImageView {

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for the outside com.insta.base ripple layout: a RelativeLayout whose click reaches its
// OnClickRippleListener and whose press shows a plain ripple in the given colour.
package com.insta.base.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class RippleRelativeLayout extends RelativeLayout {

    public RippleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickRippleListener(final OnClickRippleListener listener) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickRipple(v);
            }
        });
    }

    public void setRippleColor(int color) {
        setBackground(new RippleDrawable(ColorStateList.valueOf(color), null, new ColorDrawable(Color.WHITE)));
    }
}

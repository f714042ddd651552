// Stand-in for the outside com.insta.base ripple click callback.
package com.insta.base.ui;

import android.view.View;

public interface OnClickRippleListener {
    void onClickRipple(View view);
}

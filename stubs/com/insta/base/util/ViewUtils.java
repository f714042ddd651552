// Stand-in for the outside com.insta.base view helper.
package com.insta.base.util;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    public static void setHeight(int height, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}

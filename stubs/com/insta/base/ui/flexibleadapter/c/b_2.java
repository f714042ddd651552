// Stand-in for the outside com.insta.base flexible adapter's header holder. The third argument asks
// for a sticky header, which this stand-in's plain list does not draw.
package com.insta.base.ui.flexibleadapter.c;

import android.view.View;

public class b_2 extends c {

    public b_2(View view, com.insta.base.ui.flexibleadapter.b_2 adapter, boolean sticky) {
        super(view, adapter);
    }
}

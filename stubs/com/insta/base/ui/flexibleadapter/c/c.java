// Stand-in for the outside com.insta.base flexible adapter's view holder.
package com.insta.base.ui.flexibleadapter.c;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.insta.base.ui.flexibleadapter.b_2;

public class c extends RecyclerView.ViewHolder {

    public c(View view, b_2 adapter) {
        super(view);
    }

    /** The holder's item view. */
    public View f() {
        return itemView;
    }
}

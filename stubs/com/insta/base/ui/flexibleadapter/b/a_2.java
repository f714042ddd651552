// Stand-in for the outside com.insta.base flexible adapter's item base: the layout that is also the
// view type, the holder it creates, how it binds, and three flags that this stand-in only keeps.
package com.insta.base.ui.flexibleadapter.b;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.insta.base.ui.flexibleadapter.b_2;

import java.util.List;

public abstract class a_2 {

    private boolean flagA;
    private boolean flagC;
    private boolean flagD;

    public abstract int a();

    public abstract RecyclerView.ViewHolder b(b_2 adapter, LayoutInflater inflater, ViewGroup parent);

    public abstract void a(b_2 adapter, RecyclerView.ViewHolder holder, int position, List payloads);

    public void a(boolean flag) {
        flagA = flag;
    }

    public void c(boolean flag) {
        flagC = flag;
    }

    public void d(boolean flag) {
        flagD = flag;
    }
}

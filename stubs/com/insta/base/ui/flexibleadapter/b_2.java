// Stand-in for the outside com.insta.base flexible adapter: a RecyclerView.Adapter over its items.
// Each item gives the view type (its layout), creates the holder for it and binds it.
package com.insta.base.ui.flexibleadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.insta.base.ui.flexibleadapter.b.a_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class b_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<a_2> items;

    public b_2(List<? extends a_2> items) {
        this.items = new ArrayList<a_2>(items);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).a();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The first item of this view type creates the holder; items of one type share a layout.
        for (a_2 item : items) {
            if (item.a() == viewType) {
                return item.b(this, LayoutInflater.from(parent.getContext()), parent);
            }
        }
        throw new IllegalStateException("No item of view type " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        items.get(position).a(this, holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

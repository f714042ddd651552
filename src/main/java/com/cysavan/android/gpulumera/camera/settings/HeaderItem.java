/*
 * Builds a section header row for a flexible-adapter list that shows a single text label. The
 * overridden a and b forward to bindHolder and createHolder. createHolder inflates the layout
 * returned by a() and wraps it in a HeaderItemHolder, whose constructor finds the title view and
 * applies font and screen scaling once. After that, bindHolder only writes the label into the
 * title.
 */
package com.cysavan.android.gpulumera.camera.settings;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.R;
import com.insta.base.ui.flexibleadapter.b.f;
import com.cysavan.android.gpulumera.util.AppFonts;
import com.cysavan.android.gpulumera.util.ScreenScaler;

import java.util.List;

public class HeaderItem extends com.insta.base.ui.flexibleadapter.b.a_2 implements f {

    /**
     * Null when the header is built with the no-argument constructor; bindHolder then sets null
     * text, and equals treats such a header as unequal to every header, itself included.
     */
    private String label = null;

    // Adapter callbacks forwarding to the typed methods below.
    @Override
    public void a(com.insta.base.ui.flexibleadapter.b_2 adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        bindHolder(adapter, (HeaderItemHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder b(com.insta.base.ui.flexibleadapter.b_2 adapter, LayoutInflater inflater, ViewGroup parent) {
        return createHolder(adapter, inflater, parent);
    }

    /**
     * Calls the inherited c, a and d with false; the labelled constructor chains here so that both
     * constructors start from the same base state.
     */
    public HeaderItem() {
        c(false);
        a(false);
        d(false);
    }

    public HeaderItem(String label) {
        this();
        this.label = label;
    }

    @Override
    public int a() {
        return R.layout.support_simple_spinner_dropdown_item;
    }

    /**
     * Inflates with the parent's context instead of the inflater argument, and does not attach the
     * view to the parent, so the list can add the row itself.
     */
    public HeaderItemHolder createHolder(com.insta.base.ui.flexibleadapter.b_2 adapter, LayoutInflater inflater, ViewGroup parent) {
        return new HeaderItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(a(), parent, false), adapter);
    }

    public void bindHolder(com.insta.base.ui.flexibleadapter.b_2 adapter, HeaderItemHolder holder, int position, List payloads) {
        holder.headerTitle.setText(label);
    }

    /**
     * Equality is by label text, so two separate headers with the same label count as equal; when
     * the other header's label is null, the result is false even for the same object.
     */
    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof HeaderItem
                && ((HeaderItem) o).label != null
                && ((HeaderItem) o).label.equals(label);
    }

    public class HeaderItemHolder extends com.insta.base.ui.flexibleadapter.c.b_2 {
        protected TextView headerTitle;

        public HeaderItemHolder(View itemView, com.insta.base.ui.flexibleadapter.b_2 adapter) {
            super(itemView, adapter, true);
            // The title is looked up inside the ly_navigation_header container, so the inflated
            // layout has to contain both ids for the title to be found.
            RelativeLayout layout = (RelativeLayout) itemView.findViewById(com.gjk.hjkir.R.id.ly_navigation_header);
            headerTitle = (TextView) layout.findViewById(com.gjk.hjkir.R.id.tv_navi_head_title);

            ScreenScaler scaler = ScreenScaler.getInstance(itemView.getContext());

            scaler.scaleTextViews(
                    AppFonts.typeface,
                    com.gjk.hjkir.R.dimen.main_page_setting_header_font_size,
                    new TextView[]{headerTitle}
            );

            headerTitle.setTypeface(AppFonts.typeface);

            // Height and top margin are replaced with scaled values only on scalable screens;
            // otherwise the layout's own values remain.
            if (scaler.isScalable()) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)headerTitle.getLayoutParams();
                layoutParams.height = (int)scaler.getScaledDimension(com.gjk.hjkir.R.dimen.main_page_setting_header_height);
                layoutParams.topMargin = (int)scaler.getScaledDimension(com.gjk.hjkir.R.dimen.main_page_navigation_header_margin_top);

                headerTitle.setLayoutParams(layoutParams);
            }
        }
    }
}

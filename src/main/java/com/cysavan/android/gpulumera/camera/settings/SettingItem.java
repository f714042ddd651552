/*
 * Presents one SettingModel as a row in a flexible-adapter list, picking a switch or check-box
 * row, a button row or a banner row by the model's type. a() picks the layout, createViewHolder
 * picks the matching holder class, and bindItem copies the model's title, hint, icon, disabled
 * state and control state into that holder and hands the holder the model. Each holder sends taps
 * on its row back to the model, which decides the resulting state. bindItem caches a context in a
 * field and keeps it across later binds; the banner branch depends on that cached context.
 */
package com.cysavan.android.gpulumera.camera.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.R;
import com.insta.android.filter.ui.RoundCornerImageView;
import com.insta.base.ui.LetterSpacingTextView;
import com.insta.base.ui.flexibleadapter.b.f;
import com.insta.base.ui.flexibleadapter.b.g;
import com.cysavan.android.gpulumera.camera.settings.model.SettingModel;
import com.cysavan.android.gpulumera.ui.SwitchButton;
import com.cysavan.android.gpulumera.util.AppFonts;
import com.cysavan.android.gpulumera.util.ScreenScaler;
import com.cysavan.android.gpulumera.util.ScreenSize;

import java.util.List;

public class SettingItem extends com.insta.base.ui.flexibleadapter.b.b_2 implements g {

    private SettingModel setting = null;
    private Context context = null;

    private f header = null;

    // Adapter callbacks forwarding to the typed methods below.
    @Override
    public void a(com.insta.base.ui.flexibleadapter.b_2 adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        // The cast relies on every holder made by createViewHolder extending c.
        bindItem(adapter, (com.insta.base.ui.flexibleadapter.c.c) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder b(com.insta.base.ui.flexibleadapter.b_2 adapter, LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(adapter, inflater, parent);
    }

    public SettingItem(SettingModel setting) {
        this.setting = setting;
    }

    public SettingModel getSetting() {
        return setting;
    }

    // Setting types: 1 check box, 2 switch, 3 button, 4 banner.
    @Override
    public int a() {
        // The default layout serves types 1 and 2, any unknown type and a null model; only types 3
        // and 4 get layouts of their own.
        int layout = R.layout.tooltip;

        if (setting != null) {
            switch (setting.getType()) {
                case 3	:
                    layout = com.gjk.hjkir.R.layout.line_setting_item_button;
                    break;
                case 4	:
                    layout = R.layout.select_dialog_multichoice_material;
                    break;
            }
        }

        return layout;
    }

    /**
     * Types 1 and 2, unknown types and a null model all get a SwitchItemHolder, and each branch
     * inflates a(), so the holder and layout stay paired; for example, type 3 pairs
     * ButtonItemHolder with line_setting_item_button.
     */
    public com.insta.base.ui.flexibleadapter.c.c createViewHolder(com.insta.base.ui.flexibleadapter.b_2 adapter, LayoutInflater inflater, ViewGroup parent) {
        com.insta.base.ui.flexibleadapter.c.c holder;

        if (setting != null) {
            switch (setting.getType()) {
                case 1     :
                    holder = new SwitchItemHolder(LayoutInflater.from(parent.getContext())
                            .inflate(a(), parent, false), adapter);
                    break;
                case 2    :
                    holder = new SwitchItemHolder(LayoutInflater.from(parent.getContext())
                            .inflate(a(), parent, false), adapter);
                    break;
                case 3	:
                    holder = new ButtonItemHolder(LayoutInflater.from(parent.getContext())
                            .inflate(a(), parent, false), adapter);
                    break;
                case 4	:
                    holder = new BannerItemHolder(LayoutInflater.from(parent.getContext())
                            .inflate(a(), parent, false), adapter);
                    break;
                default :
                    holder = new SwitchItemHolder(LayoutInflater.from(parent.getContext())
                            .inflate(a(), parent, false), adapter);
                    break;
            }
        } else {
            holder = new SwitchItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(a(), parent, false), adapter);
        }

        return holder;
    }

    public void bindItem(com.insta.base.ui.flexibleadapter.b_2 adapter, com.insta.base.ui.flexibleadapter.c.c holder, int position, List payloads) {

        // context is overwritten only when the holder yields a view, so otherwise the context from
        // an earlier bind is kept; the banner branch below reads this field and needs it set.
        if (holder != null) {
            if (holder.f() != null) {
                context = holder.f().getContext();
            }
        }

        // Holders are recycled across rows, so the model is reassigned on every bind and the click
        // listener acts on the current row's setting. Unlike createViewHolder, this path reads
        // setting without a null check, so binding needs a non-null model.
        if (holder instanceof SwitchItemHolder) {
            ((SwitchItemHolder)holder).setting = setting;

            ((SwitchItemHolder)holder).titleView.setText(setting.getTitle());

            // A null hint hides the view, and any earlier text is left in place unseen.
            if (setting.getHint() != null) {
                ((SwitchItemHolder)holder).hintView.setText(setting.getHint());
                ((SwitchItemHolder)holder).hintView.setVisibility(View.VISIBLE);
            } else {
                ((SwitchItemHolder)holder).hintView.setVisibility(View.GONE);
            }

            // The drawable is cleared when there is no icon, so a recycled row does not keep the
            // previous setting's icon.
            if (setting.getIcon() != null) {
                ((SwitchItemHolder)holder).iconView.setImageDrawable(setting.getIcon());
                ((SwitchItemHolder)holder).iconView.setVisibility(View.VISIBLE);
            } else {
                ((SwitchItemHolder)holder).iconView.setImageDrawable(null);
                ((SwitchItemHolder)holder).iconView.setVisibility(View.GONE);
            }

            // Disabled rows are dimmed to 20% opacity, and disabling contentLayout stops it from
            // delivering taps to the holder's click listener.
            if (setting.isDisabled()) {
                ((SwitchItemHolder)holder).contentLayout.setAlpha(0.2f);
                ((SwitchItemHolder)holder).contentLayout.setEnabled(false);
                ((SwitchItemHolder)holder).titleView.setEnabled(false);
            } else {
                ((SwitchItemHolder)holder).contentLayout.setAlpha(1.0f);
                ((SwitchItemHolder)holder).contentLayout.setEnabled(true);
                ((SwitchItemHolder)holder).titleView.setEnabled(true);
            }

            // Type 1 shows only the check box and type 2 only the switch; any other type that
            // reaches a SwitchItemHolder shows neither control.
            switch (setting.getType()) {
                case 1     :
                    ((SwitchItemHolder)holder).checkBox.setButtonDrawable(R.drawable.notification_template_icon_low_bg);
                    ((SwitchItemHolder)holder).checkBox.setVisibility(View.VISIBLE);
                    ((SwitchItemHolder)holder).switchButton.setVisibility(View.GONE);
                    ((SwitchItemHolder)holder).checkBox.setChecked(setting.isChecked());
                    break;
                // The switch is on whenever the model is not turned off; for example,
                // isTurnedOff() returning true leaves the switch off.
                case 2    :
                    ((SwitchItemHolder)holder).checkBox.setVisibility(View.GONE);
                    ((SwitchItemHolder)holder).switchButton.setVisibility(View.VISIBLE);
                    ((SwitchItemHolder)holder).switchButton.setCheckedNotAnimation(!setting.isTurnedOff());
                    ((SwitchItemHolder)holder).switchButton.setDrawables(
                            com.gjk.hjkir.R.drawable.setting_switch_frame,
                            com.gjk.hjkir.R.drawable.setting_switch_state_normal,
                            com.gjk.hjkir.R.drawable.setting_switch_state_mask,
                            com.gjk.hjkir.R.drawable.setting_selector_switch_slider
                    );
                    break;
                default                                 :
                    ((SwitchItemHolder)holder).checkBox.setVisibility(View.GONE);
                    ((SwitchItemHolder)holder).switchButton.setVisibility(View.GONE);
                    break;
            }
        } else if (holder instanceof ButtonItemHolder) {
            ((ButtonItemHolder)holder).setting = setting;

            ((ButtonItemHolder)holder).titleView.setText(setting.getTitle());

            // Button rows get the same title, hint, icon and disabled handling as switch rows, but
            // they have no control to update.
            if (setting.getHint() != null) {
                ((ButtonItemHolder)holder).hintView.setText(setting.getHint());
                ((ButtonItemHolder)holder).hintView.setVisibility(View.VISIBLE);
            } else {
                ((ButtonItemHolder)holder).hintView.setVisibility(View.GONE);
            }

            if (setting.getIcon() != null) {
                ((ButtonItemHolder)holder).iconView.setImageDrawable(setting.getIcon());
                ((ButtonItemHolder)holder).iconView.setVisibility(View.VISIBLE);
            } else {
                ((ButtonItemHolder)holder).iconView.setImageDrawable(null);
                ((ButtonItemHolder)holder).iconView.setVisibility(View.GONE);
            }

            if (setting.isDisabled()) {
                ((ButtonItemHolder)holder).contentLayout.setAlpha(0.2f);
                ((ButtonItemHolder)holder).contentLayout.setEnabled(false);
                ((ButtonItemHolder)holder).titleView.setEnabled(false);
            } else {
                ((ButtonItemHolder)holder).contentLayout.setAlpha(1.0f);
                ((ButtonItemHolder)holder).contentLayout.setEnabled(true);
                ((ButtonItemHolder)holder).titleView.setEnabled(true);
            }
        } else if (holder instanceof BannerItemHolder) {
            ((BannerItemHolder)holder).setting = setting;

            ((BannerItemHolder)holder).appName.setText(setting.getTitle().toUpperCase());

            // Banner art is found by name, so the model's banner key has to match a drawable named
            // setting_banner_<key> and, further down, one named app_icon_<key>.
            int res = context.getResources().getIdentifier("setting_banner_" + setting.getBannerKey(), "drawable", context.getPackageName());
            float marginLeftRight = context.getResources().getDimension(com.gjk.hjkir.R.dimen.main_page_navigation_padding_lr)*2f;
            float marginHeader = context.getResources().getDimension(com.gjk.hjkir.R.dimen.setting_header_margin)*2f;

            // The banner spans ScreenSize.size.x minus both side paddings and both header margins;
            // for example, 1080 with a 24 padding and a 16 margin leaves 1080 - 48 - 32 = 1000.
            float banner_width = ScreenSize.size.x - marginLeftRight - marginHeader;
            Drawable d = ContextCompat.getDrawable(context, res);

            // The ratio scales the intrinsic width to the banner width. For example, an intrinsic
            // width of 600 and a banner width of 900 give 1.5, which turns an intrinsic height of
            // 400 into 600, and a banner width of 300 gives 0.5, which turns it into 200.
            float ratio = banner_width / d.getIntrinsicWidth();
            // The cast truncates; for example, 400 * 1.333 gives 533.
            int banner_height = (int)(d.getIntrinsicHeight() * ratio);

            // override makes Glide decode the image at the computed size instead of the image's
            // own size.
            Glide.with(context)
                    .load(res)
                    .override((int)banner_width, banner_height)
                    .into(((BannerItemHolder)holder).bannerImage);

            // The app icon is drawn at 70% of its intrinsic size; for example, 100 x 96 becomes 70
            // x 67 after truncation.
            float iconScale = 0.7f;

            // Setting the view height directly reserves the banner's space at once, regardless of
            // when Glide finishes loading the image.
            com.insta.base.util.ViewUtils.setHeight(banner_height, ((BannerItemHolder)holder).bannerImage);

            res = context.getResources().getIdentifier("app_icon_" + setting.getBannerKey(), "drawable", context.getPackageName());
            d = ContextCompat.getDrawable(context, res);

            int w = (int)(d.getIntrinsicWidth() * iconScale);
            int h = (int)(d.getIntrinsicHeight() * iconScale);

            Glide.with(context)
                    .load(res)
                    .override(w, h)
                    .into(((BannerItemHolder)holder).appIcon);
        }
    }

    /**
     * Equality is by model identity, so two items are equal only when they wrap the very same
     * SettingModel instance, not merely equal settings.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof SettingItem && ((SettingItem)o).setting == setting;
    }

    /**
     * Returns whatever header was last stored through a(f), and null until one is stored.
     */
    @Override
    public f c() {
        return header;
    }

    @Override
    public void a(f header) {
        this.header = header;
    }

    public class SwitchItemHolder extends com.insta.base.ui.flexibleadapter.c.c {
        private SettingModel setting = null;
        /**
         * Reads the setting field at tap time, so it acts on whichever model the latest bind
         * assigned.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.insta.base.debug.log.DebugLog.e("Morgan onClick");

                // onClicked runs first, before either control is updated.
                if(setting != null) setting.onClicked();

                if (checkBox != null && checkBox.getVisibility() == View.VISIBLE) {
                    // The check box shows whatever onCheckChanged returns when given the current
                    // checked state, so the model decides whether it flips.
                    if(setting != null) checkBox.setChecked(setting.onCheckChanged(checkBox.isChecked()) );
                }

                if (switchButton != null && switchButton.getVisibility() == View.VISIBLE) {
                    // checked is the target state, but the model receives the current state
                    // (!checked), and the switch moves only if the model returns true; for
                    // example, a switch that is on calls onSwitchChanged(true) and turns off if
                    // that returns true.
                    boolean checked = (!switchButton.isChecked());

                    // Without a model, the switch flips unconditionally.
                    if(setting != null) {
                        if(setting.onSwitchChanged(!checked) ) switchButton.setChecked(checked);
                    } else switchButton.setChecked(checked);
                }

            }
        };

        /**
         * Field initializers run after the superclass constructor, so itemView is already set when
         * these lookups run.
         */
        RelativeLayout root = (RelativeLayout) itemView.findViewById(com.gjk.hjkir.R.id.ly_root);
        private RelativeLayout contentLayout = (RelativeLayout) itemView.findViewById(R.id.custom);

        private TextView titleView = (TextView) itemView.findViewById(com.gjk.hjkir.R.id.tv_setting_item_title);
        private TextView hintView = (TextView) itemView.findViewById(com.gjk.hjkir.R.id.tv_setting_item_hint);
        private RelativeLayout functionalLayout = (RelativeLayout) itemView.findViewById(com.gjk.hjkir.R.id.ly_btn_setting_functional);

        private ImageView iconView = (ImageView)itemView.findViewById(R.id.textSpacerNoTitle);

        private SwitchButton switchButton = (SwitchButton) itemView.findViewById(R.id.display_always);
        private CheckBox checkBox = (CheckBox) itemView.findViewById(com.gjk.hjkir.R.id.btn_setting_check);

        public SwitchItemHolder(View itemView, com.insta.base.ui.flexibleadapter.b_2 adapter) {
            super(itemView, adapter);
            titleView.setTypeface(AppFonts.typeface);
            hintView.setTypeface(AppFonts.typeface);
            // Both controls are disabled so they cannot toggle themselves. All input goes through
            // contentLayout's listener, which leaves the model in charge of the result.
            switchButton.setEnabled(false);
            checkBox.setEnabled(false);

            contentLayout.setOnClickListener(clickListener);

            ScreenScaler scaler = ScreenScaler.getInstance(itemView.getContext());

            // Title and hint get separate font-size dimensions but share the app typeface.
            scaler.scaleTextViews(
                    AppFonts.typeface,
                    com.gjk.hjkir.R.dimen.main_page_setting_element_header_font_size,
                    new TextView[]{titleView}
            );

            scaler.scaleTextViews(
                    AppFonts.typeface,
                    com.gjk.hjkir.R.dimen.main_page_setting_element_hint_font_size,
                    new TextView[]{hintView}
            );

            // On scalable screens, the row height and several paddings are replaced by scaled
            // dimensions; elsewhere the layout's values stay.
            if (scaler.isScalable()) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)root.getLayoutParams();
                layoutParams.height = (int)scaler.getScaledDimension(com.gjk.hjkir.R.dimen.setting_item_height);
                root.setLayoutParams(layoutParams);

                iconView.setPadding(
                        iconView.getPaddingLeft(),
                        (int)scaler.getScaledDimension(com.gjk.hjkir.R.dimen.main_page_setting_element_top_hint_image_padding_top),
                        iconView.getPaddingRight(),
                        iconView.getPaddingBottom()
                );

                contentLayout.setPadding(
                        (int)scaler.getScaledDimension(com.gjk.hjkir.R.dimen.main_page_navigation_content_lpadding),
                        contentLayout.getPaddingTop(),
                        contentLayout.getPaddingRight(),
                        contentLayout.getPaddingBottom()
                );

                // Both the left and right padding of the control area are rescaled, whereas the
                // other views change only one side.
                functionalLayout.setPadding(
                        (int)scaler.getScaledDimension(com.gjk.hjkir.R.dimen.main_page_navigation_content_rpadding),
                        functionalLayout.getPaddingTop(),
                        (int)scaler.getScaledDimension(com.gjk.hjkir.R.dimen.main_page_setting_element_functional_btn_padding_right),
                        functionalLayout.getPaddingBottom()
                );

                // Only the check box's right padding is scaled; the switch keeps the padding from
                // its layout.
                checkBox.setPadding(
                        checkBox.getPaddingLeft(),
                        checkBox.getPaddingTop(),
                        (int)scaler.getScaledDimension(com.gjk.hjkir.R.dimen.main_page_setting_element_padding_right),
                        checkBox.getPaddingBottom()
                );

            }
        }
    }

    /**
     * Rows built by this holder only report taps through onClicked and keep no control state.
     */
    public class ButtonItemHolder extends com.insta.base.ui.flexibleadapter.c.c {
        private SettingModel setting = null;
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(setting != null) setting.onClicked();
            }
        };

        RelativeLayout root = (RelativeLayout) itemView.findViewById(com.gjk.hjkir.R.id.ly_root);
        private RelativeLayout contentLayout = (RelativeLayout) itemView.findViewById(R.id.custom);

        private TextView titleView = (TextView) itemView.findViewById(com.gjk.hjkir.R.id.tv_setting_item_title);
        private TextView hintView = (TextView) itemView.findViewById(com.gjk.hjkir.R.id.tv_setting_item_hint);

        private ImageView iconView = (ImageView)itemView.findViewById(R.id.textSpacerNoTitle);

        public ButtonItemHolder(View itemView, com.insta.base.ui.flexibleadapter.b_2 adapter) {
            super(itemView, adapter);
            titleView.setTypeface(AppFonts.typeface);
            hintView.setTypeface(AppFonts.typeface);

            contentLayout.setOnClickListener(clickListener);

            ScreenScaler scaler = ScreenScaler.getInstance(itemView.getContext());

            scaler.scaleTextViews(
                    AppFonts.typeface,
                    com.gjk.hjkir.R.dimen.main_page_setting_element_header_font_size,
                    new TextView[]{titleView}
            );

            scaler.scaleTextViews(
                    AppFonts.typeface,
                    com.gjk.hjkir.R.dimen.main_page_setting_element_hint_font_size,
                    new TextView[]{hintView}
            );

            if (scaler.isScalable()) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)root.getLayoutParams();
                layoutParams.height = (int)scaler.getScaledDimension(com.gjk.hjkir.R.dimen.setting_item_height);
                root.setLayoutParams(layoutParams);

                iconView.setPadding(
                        iconView.getPaddingLeft(),
                        (int)scaler.getScaledDimension(com.gjk.hjkir.R.dimen.main_page_setting_element_top_hint_image_padding_top),
                        iconView.getPaddingRight(),
                        iconView.getPaddingBottom()
                );

                contentLayout.setPadding(
                        (int)scaler.getScaledDimension(com.gjk.hjkir.R.dimen.main_page_navigation_content_lpadding),
                        contentLayout.getPaddingTop(),
                        contentLayout.getPaddingRight(),
                        contentLayout.getPaddingBottom()
                );
            }
        }
    }

    /**
     * Banner rows take taps on the whole item view rather than on an inner layout.
     */
    public class BannerItemHolder extends com.insta.base.ui.flexibleadapter.c.c {
        private SettingModel setting = null;
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(setting != null) setting.onClicked();
            }
        };

        private View view;
        private RoundCornerImageView bannerImage;
        private ImageView appIcon;
        private LetterSpacingTextView projectName;
        /**
         * The banner bind writes only appName; projectName keeps whatever text its layout
         * provides.
         */
        private LetterSpacingTextView appName;

        public BannerItemHolder(View itemView, com.insta.base.ui.flexibleadapter.b_2 adapter) {
            super(itemView, adapter);
            view = itemView;

            bannerImage = (RoundCornerImageView) view.findViewById(com.gjk.hjkir.R.id.img_banner);
            appIcon = (ImageView) view.findViewById(com.gjk.hjkir.R.id.img_app_icon);
            projectName = (LetterSpacingTextView) view.findViewById(com.gjk.hjkir.R.id.tv_project_name);
            appName = (LetterSpacingTextView) view.findViewById(com.gjk.hjkir.R.id.tv_app_name);

            view.setOnClickListener(clickListener);

            ScreenScaler scaler = ScreenScaler.getInstance(itemView.getContext());

            // Both labels share one font-size dimension.
            scaler.scaleTextViews(
                    AppFonts.typeface,
                    R.dimen.com_facebook_profilepictureview_preset_size_large,
                    new TextView[]{projectName, appName}
            );
            // Letter spacing is set once here, not on each bind.
            projectName.setCustomLetterSpacing(0.2f);
            appName.setCustomLetterSpacing(0.2f);

            if (scaler.isScalable()) {

            }
        }
    }
}

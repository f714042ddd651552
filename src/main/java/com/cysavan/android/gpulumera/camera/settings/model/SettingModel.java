/*
 * Holds one settings row's fixed content plus its disabled, checked and turnedOff state, and lets
 * subclasses decide what clicks, check changes and switch changes do. The row reads the getters
 * when bound and shows what the change hooks answer, so an override returning false keeps a switch
 * where it was.
 */
package com.cysavan.android.gpulumera.camera.settings.model;

import android.graphics.drawable.Drawable;

/**
 * One setting in the settings list. Types: 1 check box, 2 switch, 3 button, 4 banner. A null hint or
 * icon shows none; the banner key names the banner's drawables.
 */
public class SettingModel {

    private final int type;
    private final String title;
    private final String hint;
    private final Drawable icon;
    private final String bannerKey;

    /**
     * Protected so subclasses can set them, e.g. from an instance initializer; all start false.
     */
    protected boolean disabled;
    protected boolean checked;
    protected boolean turnedOff;

    public SettingModel(int type, String title, String hint, Drawable icon, String bannerKey) {
        this.type = type;
        this.title = title;
        this.hint = hint;
        this.icon = icon;
        this.bannerKey = bannerKey;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getHint() {
        return hint;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getBannerKey() {
        return bannerKey;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isTurnedOff() {
        return turnedOff;
    }

    public void onClicked() {
    }

    /** Answers the check box's new state; by default the state flips. */
    public boolean onCheckChanged(boolean wasChecked) {
        // Flips the passed-in state, not the stored one: wasChecked false gives true.
        checked = !wasChecked;
        return checked;
    }

    /** Answers whether the switch may leave isOn; by default it may, and turnedOff follows it. */
    public boolean onSwitchChanged(boolean isOn) {
        // Stores the argument as turnedOff unchanged and always allows the change.
        turnedOff = isOn;
        return true;
    }
}

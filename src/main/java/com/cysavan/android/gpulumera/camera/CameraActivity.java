/*
 * Builds the camera screen on top of its layout: a GL texture under an overlay, a filter test
 * fragment sharing this activity's FilterManager, and a settings RecyclerView of SettingModel
 * rows. The overlay calls back through CameraHost to set the caption and apply the keep-screen-on
 * flag from the switch model's state. Any action from the test fragment reloads filters from the
 * cache folder and publishes them through FilterTestFragment's static entries. Fields are
 * package-private, and the tests in this package read them directly.
 */
package com.cysavan.android.gpulumera.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gjk.hjkir.R;
import com.insta.android.engine.view.GLTextureAll;
import com.insta.base.ui.flexibleadapter.b.a_2;
import com.insta.base.ui.flexibleadapter.b_2;
import com.cysavan.android.gpulumera.camera.settings.CreateFolderDialog;
import com.cysavan.android.gpulumera.camera.settings.HeaderItem;
import com.cysavan.android.gpulumera.camera.settings.SettingItem;
import com.cysavan.android.gpulumera.camera.settings.model.SettingModel;
import com.cysavan.android.gpulumera.core.FilterManager;
import com.cysavan.android.gpulumera.ui.GLOverlayView;
import com.cysavan.android.gpulumera.ui.InfoDialog;
import com.cysavan.android.gpulumera.util.ScreenSize;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The camera screen: the preview with its overlay and caption, the filter test panels and the
 * settings list. Opened on a photo or video file, it shows that file's info.
 */
public class CameraActivity extends Activity implements CameraHost {

    TextView captionView;
    GLOverlayView overlay;
    FilterTestFragment filterTest;
    /**
     * One manager for the whole screen: the fragment gets this instance and reloadTestFilters
     * refills it, so both always see the same filters.
     */
    final FilterManager filterManager = new FilterManager();
    RecyclerView settingsList;
    /**
     * Set only by createSettingItems during onCreate; applyActivitySetting reads it, so that must
     * not run before onCreate.
     */
    SettingModel keepScreenOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // Fills the shared ScreenSize.size before the settings list exists, because the banner row
        // sizes its images from that width.
        getWindowManager().getDefaultDisplay().getSize(ScreenSize.size);

        captionView = (TextView) findViewById(R.id.tv_caption);
        FrameLayout preview = (FrameLayout) findViewById(R.id.ly_preview);
        GLTextureAll texture = new GLTextureAll(this);
        // The overlay gets this activity as its context; CameraActivityTest shows an overlay built
        // on the application context drops its caption and setting callbacks.
        overlay = new GLOverlayView(this, texture, 0);
        // Below the caption, which stays on top.
        preview.addView(texture, 0);
        preview.addView(overlay, 1);

        filterTest = new FilterTestFragment();
        // The action id is ignored: every action the fragment reports triggers the same reload.
        filterTest.setListener(new FilterTestFragment.OnActionListener() {
            @Override
            public void onAction(int id) {
                reloadTestFilters();
            }
        });
        filterTest.setFilterManager(filterManager);
        // Both setters run before the add is committed, so the fragment already holds its listener
        // and manager when attached.
        getFragmentManager().beginTransaction().add(R.id.ly_filter_test, filterTest).commit();

        settingsList = new RecyclerView(this);
        settingsList.setLayoutManager(new LinearLayoutManager(this));
        settingsList.setAdapter(new b_2(createSettingItems()));
        ((ViewGroup) findViewById(R.id.ly_main)).addView(settingsList,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        Intent intent = getIntent();
        // Only a view intent that carries a URI opens the info dialog; a normal launch skips it.
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            String type = intent.getType();
            // A missing MIME type counts as not a video; e.g. "video/mp4" gives true and
            // "image/jpeg" false.
            new InfoDialog(this, intent.getData().getPath(), type != null && type.startsWith("video/")).show();
        }
    }

    private List<a_2> createSettingItems() {
        SettingModel grid = new SettingModel(1, "Grid lines", "Shows a 3x3 grid", null, null);
        keepScreenOn = new SettingModel(2, "Keep screen on", null, null, null);
        SettingModel folder = new SettingModel(3, "New folder", "Saves photos in a new folder",
                getDrawable(android.R.drawable.ic_menu_add), null) {
            @Override
            public void onClicked() {
                showCreateFolderDialog();
            }
        };
        SettingModel banner = new SettingModel(4, "Sample app", null, null, "sample");
        // List order fixes the adapter positions the tests rely on: 0 header, 1 check box, 2
        // switch, 3 button, 4 banner.
        return Arrays.<a_2>asList(new HeaderItem("Settings"), new SettingItem(grid),
                new SettingItem(keepScreenOn), new SettingItem(folder), new SettingItem(banner));
    }

    private void showCreateFolderDialog() {
        final CreateFolderDialog dialog = new CreateFolderDialog(this);
        dialog.setListener(new CreateFolderDialog.NameConfirmListener() {
            @Override
            public void onNameEntered(String name) {
                // mkdirs also creates the Pictures folder when needed; its false result for an
                // existing or failed folder is ignored, and the dialog closes either way.
                new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), name).mkdirs();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The files directly in cache/filterTest become the FilterManager's filters and the test
     * screen's entries, keyed by filter name.
     */
    private void reloadTestFilters() {
        ArrayList<FilterTestFragment.FilterFileEntry> entries = new ArrayList<FilterTestFragment.FilterFileEntry>();
        // reload drops the old filters first, so the entries mirror the folder's current files in
        // sorted order and are empty when the folder is missing.
        for (FilterManager.Filter filter : filterManager.reload(new File(getCacheDir(), "filterTest"))) {
            FilterTestFragment.FilterFileEntry entry = new FilterTestFragment.FilterFileEntry();
            entry.key = filter.getName();
            entry.path = filter.getPath();
            entries.add(entry);
        }
        // Assigns a new list instead of editing the old one, so code holding the previous list
        // keeps it unchanged.
        FilterTestFragment.entries = entries;
    }

    /** Keeps the screen on while the settings' switch row is on. */
    @Override
    public void applyActivitySetting() {
        // turnedOff starts false, so the flag is added until the switch row is turned off.
        if (keepScreenOn.isTurnedOff()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void setCaption(String text) {
        captionView.setText(text);
    }
}

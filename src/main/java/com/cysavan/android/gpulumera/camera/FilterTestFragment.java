/*
 * Provides a filter-testing panel with two alternative sections: one holds a user spinner and a
 * reload button, the other holds share, delete and clear-cache buttons that act on the current
 * filter's file. The static entries list maps filter keys to file paths, and findPathByKey
 * resolves the name of FilterManager's current filter through it before sharing or deleting. Every
 * user action is reported to the host through OnActionListener, with the clicked view id or 999
 * for a spinner change. setFilterManager must be called before the file buttons do anything, and
 * setListener before actions reach the host.
 */
package com.cysavan.android.gpulumera.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.gjk.hjkir.R;
import com.insta.base.debug.log.Logger;
import com.insta.base.util.ScreenUtil;
import com.cysavan.android.gpulumera.base.BaseFragment;
import com.cysavan.android.gpulumera.common.Constants;
import com.cysavan.android.gpulumera.core.FilterLoader;
import com.cysavan.android.gpulumera.core.FilterManager;
import com.cysavan.android.gpulumera.core.StorageUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class FilterTestFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {

    /**
     * One row of the static entries table: key is matched against a filter name, and path is the
     * file that share and delete act on.
     */
    public static class FilterFileEntry {
        public String path;
        public String key;

    }

    private RelativeLayout container;
    private RelativeLayout filterTestLayout;
    private RelativeLayout filterTest2Layout;

    private Button reloadButton;
    private Spinner userSpinner;
    private Button shareButton;
    private Button deleteButton;
    private Button clearCacheButton;

    private boolean filterTestEnabled;
    private boolean filterTest2Enabled;
    private FilterManager filterManager;

    /**
     * Static, so it is shared by every instance; nothing in this class fills it, so findPathByKey
     * returns "" until another class assigns it.
     */
    public static ArrayList<FilterFileEntry> entries;

    private OnActionListener listener;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * Static and updated from both bindViews and onItemSelected, so it holds the last spinner
     * choice across fragment instances.
     */
    protected static String selectedUser = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initState has to run here, before onCreateView, because bindViews reads the two flags
        // and the preferences object it sets up.
        initState();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_filter_test, container, false);
        bindViews(v);
        return v;
    }


    /**
     * Needs an attached activity, since getActivity() is used to open preferences; the single
     * editor created here is reused for every spinner save.
     */
    private void initState() {
        if ("sub7".equals("filtertest")) {
            filterTestEnabled = true;
            filterTest2Enabled = false;
        } else if ("sub7".equals("filtertest2")) {
            filterTestEnabled = false;
            filterTest2Enabled = true;
        }

        preferences = getActivity().getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Margins and listeners are set here once per inflated view; every lookup assumes its id
     * exists in the layout and casts without checking.
     */
    private void bindViews(View v) {
        container = (RelativeLayout) v.findViewById(com.facebook.R.id.image);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // A bottom margin equal to the bottom bar height keeps the panel above that bar.
        params.bottomMargin = ScreenUtil.getInstance(getActivity()).getBottomBarHeight();
        container.setLayoutParams(params);

        filterTestLayout = (RelativeLayout) container.findViewById(R.id.layout_filtertest);
        params = (RelativeLayout.LayoutParams) filterTestLayout.getLayoutParams();
        // Both sections get the same horizontal inset of 70 scaled units on each side, so they
        // line up when switched.
        params.leftMargin = ScreenUtil.getInstance(getActivity()).getScaledSize(70);
        params.rightMargin = ScreenUtil.getInstance(getActivity()).getScaledSize(70);
        filterTestLayout.setLayoutParams(params);

        reloadButton = (Button) filterTestLayout.findViewById(com.facebook.R.id.com_facebook_tooltip_bubble_view_top_pointer);
        // The buttons use this fragment as their click listener, and their clicks are handled by
        // view id in onViewClicked.
        reloadButton.setOnClickListener(this);

        userSpinner = (Spinner) filterTestLayout.findViewById(R.id.sp_filtertest);
        userSpinner.setOnItemSelectedListener(this);

        filterTest2Layout = (RelativeLayout) container.findViewById(R.id.layout_filtertest2);
        params = (RelativeLayout.LayoutParams) filterTest2Layout.getLayoutParams();
        params.leftMargin = ScreenUtil.getInstance(getActivity()).getScaledSize(70);
        params.rightMargin = ScreenUtil.getInstance(getActivity()).getScaledSize(70);
        filterTest2Layout.setLayoutParams(params);

        shareButton = (Button) filterTest2Layout.findViewById(com.facebook.R.id.com_facebook_tooltip_bubble_view_text_body);
        shareButton.setOnClickListener(this);

        deleteButton = (Button) filterTest2Layout.findViewById(com.facebook.R.id.com_facebook_smart_instructions_or);
        deleteButton.setOnClickListener(this);

        clearCacheButton = (Button) filterTest2Layout.findViewById(com.facebook.R.id.com_facebook_tooltip_bubble_view_bottom_pointer);
        clearCacheButton.setOnClickListener(this);

        // At most one section is made visible; if neither flag is set, both keep the visibility
        // given in the layout.
        if (filterTestEnabled) {
            filterTestLayout.setVisibility(View.VISIBLE);
            filterTest2Layout.setVisibility(View.GONE);
        } else if (filterTest2Enabled) {
            filterTestLayout.setVisibility(View.GONE);
            filterTest2Layout.setVisibility(View.VISIBLE);
        }

        if (filterTestEnabled) {
            // Restores the spinner position saved under "test_user" by onItemSelected, defaulting
            // to 0, and copies that item's text into selectedUser so it is known before any
            // selection event.
            int selectedPosition = preferences.getInt("test_user", 0);
            userSpinner.setSelection(selectedPosition);
            setSelectedUser((String) userSpinner.getItemAtPosition(selectedPosition));

            if (reloadButton != null) {
                // This label stays until FilterManager's onActive callback, registered in
                // setFilterManager, replaces it.
                reloadButton.setText("로딩중");
            }
        }

    }

    @Override
    protected void onViewClicked(View v) {
        super.onViewClicked(v);

        // Reload sets the pending label and then notifies the host. Share and delete both resolve
        // the current filter's path through entries, and a "" path means no match and does
        // nothing.
        switch (v.getId()) {
            case com.facebook.R.id.com_facebook_tooltip_bubble_view_top_pointer:
                if (reloadButton != null) {
                    reloadButton.setText("로딩중");
                }

                if (listener != null) {
                    listener.onAction(v.getId());
                }

                break;
            case com.facebook.R.id.com_facebook_tooltip_bubble_view_text_body:
                // Does nothing until setFilterManager has been called.
                if (filterManager != null) {
                    String path = findPathByKey(filterManager.getCurrentFilter().getName());
                    if (!path.isEmpty()) {
                        shareFile(path);
                    }
                }

                break;
            case com.facebook.R.id.com_facebook_smart_instructions_or:
                if (filterManager != null) {
                    String path = findPathByKey(filterManager.getCurrentFilter().getName());
                    if (!path.isEmpty()) {
                        File file = new File(path);
                        // The host is notified only when a file really existed and delete was
                        // called, so pressing delete on a missing file is silent.
                        if (file.exists()) {
                            file.delete();

                            if (listener != null) {
                                listener.onAction(v.getId());
                            }
                        }
                    }
                }

                break;
            case com.facebook.R.id.com_facebook_tooltip_bubble_view_bottom_pointer:
                if (filterManager != null) {
                    // Targets the filterTest subfolder of the app cache directory; listFiles
                    // returns null if that folder is missing.
                    File cacheDir = new File(getContext().getCacheDir().getPath(), "filterTest/");
                    File[] tempFiles = cacheDir.listFiles();

                    Logger.e("tester : " + (tempFiles == null ? "null" : tempFiles.length));

                    // The host is notified only when the folder listed at least one entry; an
                    // empty or missing folder gives no callback.
                    if (tempFiles != null && tempFiles.length > 0) {
                        for (int i = 0; i < tempFiles.length; i++) {
                            String path = tempFiles[i].getPath();

                            if (!path.isEmpty()) {
                                File file = new File(path);
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                        }

                        if (listener != null) {
                            listener.onAction(v.getId());
                        }
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Static setter, so the value is visible to other classes without a fragment reference.
     */
    public static void setSelectedUser(String selectedUser) {
        FilterTestFragment.selectedUser = selectedUser;
    }

    public void setFilterManager(FilterManager filterManager) {
        this.filterManager = filterManager;

        // Registering here replaces any earlier OnActiveListener; the complete flag is ignored and
        // the reload label changes on every callback.
        this.filterManager.setOnActiveListener(new FilterLoader.OnActiveListener() {
            @Override
            public void onActive(boolean complete) {
                if (reloadButton != null) {
                    reloadButton.setText("로딩완료");
                }
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (reloadButton != null) {
            reloadButton.setText("로딩중");
        }
        // Saving the position lets bindViews restore it when the view is next created.
        editor.putInt("test_user", position).apply();
        setSelectedUser((String) parent.getItemAtPosition(position));


        if (listener != null) {
            // 999 is not one of the button ids dispatched in onViewClicked, so the host can tell a
            // user change apart from a button press.
            listener.onAction(999);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void shareFile(String path) {
        if (getActivity() != null) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");

            Uri uri = Uri.fromFile(new File(path));
            Logger.e("tester uri : " + uri.toString());

            if (!uri.toString().contains("content://")) {
                // From API 24 on, file URIs are converted to FileProvider URIs before sharing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String externalStorage = StorageUtil.getExternalSdPath(getActivity());
                    // A path under the external SD card is first copied into the app cache and
                    // shared from there. Any other path is mapped onto primary external storage
                    // for the FileProvider.
                    boolean isFromSDCard = uri.toString().contains(externalStorage);
                    Logger.e("tester Nougat file share, is from Sd ? " + isFromSDCard);
                    if (isFromSDCard) {
                        // Only a .png suffix is kept; any other file, such as .webp, is copied as
                        // sharedPicture.jpg.
                        String extension = uri.toString().endsWith(".png") ? ".png" : ".jpg";
                        if (copyToCache(getActivity(), uri, extension)) {
                            // The authority must match a provider declared as packageName +
                            // ".provider", or getUriForFile throws.
                            uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(getActivity().getCacheDir(), "/sharedPicture" + extension));
                        } else {
                            Logger.e("tester fail to create file");
                        }
                    } else {
                        // split treats the storage root as a regex and keeps the last piece as the
                        // relative path. For example, /storage/emulated/0/Pictures/a.jpg split on
                        // /storage/emulated/0 gives ["", "/Pictures/a.jpg"], so the file becomes
                        // root + /Pictures/a.jpg.
                        String[] pathParts = uri.getPath().split(Environment.getExternalStorageDirectory().toString());
                        if (pathParts != null && pathParts.length > 0) {
                            uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(Environment.getExternalStorageDirectory(), pathParts[pathParts.length - 1]));
                        } else {
                            Logger.e("tester fail to make content uri");
                        }
                    }

                    Logger.e("tester converted uri : " + uri);
                }
            }

            // On API levels below N the original file URI is attached unchanged.
            share.putExtra(Intent.EXTRA_STREAM, uri);
            try{
                startActivity(share);
                Logger.e("tester");
            }catch(Exception e){
                Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                goToMarket.setData(Uri.parse("market://details?id=" + "..."));
                startActivity(goToMarket);
                Logger.e("tester");
            }


        }


    }

    /**
     * Copies the file at uri's path into cache/sharedPicture plus postfix, overwriting the fixed
     * name each time so only one shared copy exists.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private boolean copyToCache(Context context, @NonNull Uri uri, @NonNull String postfix) {
        boolean result = false;
        BufferedInputStream is = null;
        BufferedOutputStream os = null;
        String fromFile = uri.getPath();
        String toFile = context.getCacheDir() + "/sharedPicture" + postfix;


        File temp = new File(context.getCacheDir(), "sharedPicture" + postfix);
        // The old copy is deleted first; the FileOutputStream below is opened with append false
        // and would truncate it anyway.
        if (temp != null && temp.exists()) {
            Logger.e("tester delete old shared file");
            temp.delete();
        }

        try {
            is = new BufferedInputStream(new FileInputStream(fromFile));
            os = new BufferedOutputStream(new FileOutputStream(toFile, false));

            // Copies in 1024-byte chunks. A 2500-byte file reads 1024, 1024 and 452 bytes, then -1
            // ends the loop.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
        } catch (Throwable e) {
            return false;
        } finally {
            try {
                if (is != null) {
                    is.close();
                    // result becomes true once a stream closes without error, so success means the
                    // copy loop finished and closing did not throw.
                    result = true;
                }
                if (os != null) {
                    os.close();
                    result = true;
                }
            } catch (IOException e) {
                return false;
            }
        }
        return result;
    }

    /**
     * Linear scan in which the first entry whose key equals the given key wins, so later
     * duplicates are never reached. Returns "" rather than null when entries is unset or nothing
     * matches, which is why callers test isEmpty.
     */
    public String findPathByKey(String key) {
        if (entries != null) {
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).key.equals(key)) {
                    return entries.get(i).path;
                }
            }
        }

        return "";
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives either a clicked button's view id or 999 for a spinner change.
     */
    public interface OnActionListener {
        void onAction(int id);
    }
}

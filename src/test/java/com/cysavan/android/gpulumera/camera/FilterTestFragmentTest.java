/*
 * Drives the filter test fragment's buttons and spinner on a live CameraActivity, then checks the
 * files in cache/filterTest, FilterTestFragment's static entries and the FilterManager. The reload
 * button's text shows whether FilterLoader's posted task has run, so tests choose between
 * performClick alone, which leaves that task queued, and click, which also idles the main looper.
 * The buttons are found by their ids as they stand.
 */
package com.cysavan.android.gpulumera.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.Spinner;

import com.cysavan.android.gpulumera.common.Constants;
import com.gjk.hjkir.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** The filter test screen's actions, run from the camera screen as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class FilterTestFragmentTest {

    private CameraActivity activity;
    private File folder;
    private Button reloadButton;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // The folder reloadTestFilters reads; nothing in onCreate creates it, so it is made here.
        folder = new File(activity.getCacheDir(), "filterTest");
        folder.mkdirs();
        reloadButton = (Button) activity.findViewById(com.facebook.R.id.com_facebook_tooltip_bubble_view_top_pointer);
    }

    private File writeFilter(String name) throws IOException {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 4x4 PNG, so BitmapFactory decodes it and the posted load reports success.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs every queued task, FilterLoader's included, before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choosingTestUserSavesItAndReloads() throws IOException {
        writeFilter("sepia.png");
        ((Spinner) activity.findViewById(R.id.sp_filtertest)).setSelection(2);
        // Runs queued tasks one by one, at most 20, and stops once the selection is handled, so
        // the posted load is still waiting at the first text check.
        for (int i = 0; i < 20 && !"tester3".equals(FilterTestFragment.selectedUser); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }

        assertEquals("tester3", FilterTestFragment.selectedUser);
        // The button still shows its text from before the load ran; after idling it changes.
        assertEquals("로딩중", reloadButton.getText().toString());
        assertEquals(2, activity.getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE).getInt("test_user", 0));
        // Choosing a user also reloaded the folder's file.
        assertEquals("sepia", FilterTestFragment.entries.get(0).key);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("로딩완료", reloadButton.getText().toString());
    }

    @Test
    public void reloadMakesFolderFilesTheFilters() throws IOException {
        File file = writeFilter("sepia.png");
        // A bare performClick: the reload itself runs at once, only the image load stays queued.
        activity.findViewById(com.facebook.R.id.com_facebook_tooltip_bubble_view_top_pointer).performClick();

        assertEquals("로딩중", reloadButton.getText().toString());
        assertEquals(1, FilterTestFragment.entries.size());
        assertEquals(file.getPath(), FilterTestFragment.entries.get(0).path);
        // The only file becomes the current filter, named without its extension.
        assertEquals("sepia", activity.filterManager.getCurrentFilter().getName());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("로딩완료", reloadButton.getText().toString());
    }

    @Test
    public void shareSendsCachedCopyThroughFileProvider() throws IOException {
        File file = writeFilter("sepia.png");
        // Reload first so the current filter's path has an entry to share.
        click(com.facebook.R.id.com_facebook_tooltip_bubble_view_top_pointer);
        click(com.facebook.R.id.com_facebook_tooltip_bubble_view_text_body);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // The file is copied to cache/sharedPicture.png and sent as a content URI, not as the
        // filter file's own path.
        assertEquals(Uri.parse("content://com.gjk.hjkir.provider/cache/sharedPicture.png"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The shared copy has the same bytes as the filter file.
        assertArrayEquals(Files.readAllBytes(file.toPath()),
                Files.readAllBytes(new File(activity.getCacheDir(), "sharedPicture.png").toPath()));

        // Other endings are shared as .jpg. (FileProvider caches the cache folder of the first
        // test that shares, so only this test shares.)
        file.renameTo(new File(folder, "sepia.webp"));
        // After the rename, the reload makes sepia.webp current; any ending other than .png goes
        // out as .jpg.
        click(com.facebook.R.id.com_facebook_tooltip_bubble_view_top_pointer);
        click(com.facebook.R.id.com_facebook_tooltip_bubble_view_text_body);
        assertEquals(Uri.parse("content://com.gjk.hjkir.provider/cache/sharedPicture.jpg"),
                shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteRemovesCurrentFilterFile() throws IOException {
        File file = writeFilter("sepia.png");
        click(com.facebook.R.id.com_facebook_tooltip_bubble_view_top_pointer);
        // Deleting the current file reloads, which leaves the plain filter current.
        click(com.facebook.R.id.com_facebook_smart_instructions_or);

        assertFalse(file.exists());
        assertTrue(FilterTestFragment.entries.isEmpty());
        assertEquals("Normal", activity.filterManager.getCurrentFilter().getName());
    }

    @Test
    public void clearRemovesFilesDirectlyInTestFolder() throws IOException {
        writeFilter("a.png");
        writeFilter("b.png");
        click(com.facebook.R.id.com_facebook_tooltip_bubble_view_top_pointer);
        // Both files go, and the reload that follows leaves no entries.
        click(com.facebook.R.id.com_facebook_tooltip_bubble_view_bottom_pointer);

        assertEquals(0, folder.listFiles().length);
        assertTrue(FilterTestFragment.entries.isEmpty());
    }

    @Test
    public void findPathByKeyTakesFirstMatch() {
        // Key "a" appears twice with different paths.
        FilterTestFragment.entries = new ArrayList<>(Arrays.asList(entry("a", "/1"), entry("b", "/2"), entry("a", "/3")));

        assertEquals("/1", activity.filterTest.findPathByKey("a"));
        // A key with no match and a null list both answer "" rather than null.
        assertEquals("", activity.filterTest.findPathByKey("c"));
        FilterTestFragment.entries = null;
        assertEquals("", activity.filterTest.findPathByKey("a"));
    }

    @Test
    public void actionsWithoutMatchFileOrFolderDoNothing() throws IOException {
        writeFilter("sepia.webp");
        click(com.facebook.R.id.com_facebook_tooltip_bubble_view_top_pointer);

        // A missing file is not deleted, so nothing reloads and the stale entry stays.
        new File(folder, "sepia.webp").delete();
        ArrayList<FilterTestFragment.FilterFileEntry> stale = FilterTestFragment.entries;
        click(com.facebook.R.id.com_facebook_smart_instructions_or);
        // Same list object: no reload happened, since a reload always assigns a new list.
        assertSame(stale, FilterTestFragment.entries);

        // An empty or missing folder has nothing to clear.
        click(com.facebook.R.id.com_facebook_tooltip_bubble_view_bottom_pointer);
        assertSame(stale, FilterTestFragment.entries);
        // The folder is empty by now, so delete removes it and the next clear finds no folder at
        // all.
        folder.delete();
        click(com.facebook.R.id.com_facebook_tooltip_bubble_view_bottom_pointer);
        assertSame(stale, FilterTestFragment.entries);

        // With no entry for the current filter, nothing is shared.
        click(com.facebook.R.id.com_facebook_tooltip_bubble_view_top_pointer);
        click(com.facebook.R.id.com_facebook_tooltip_bubble_view_text_body);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Builds an entry by hand for the lookup test.
     */
    private static FilterTestFragment.FilterFileEntry entry(String key, String path) {
        FilterTestFragment.FilterFileEntry entry = new FilterTestFragment.FilterFileEntry();
        entry.key = key;
        entry.path = path;
        return entry;
    }
}

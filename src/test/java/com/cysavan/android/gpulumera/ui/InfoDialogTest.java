/*
 * Drives the camera screen through Robolectric with a VIEW intent for a JPEG or MP4 in the app's
 * files directory, then reads the InfoDialog it shows and compares its title and label=value rows
 * with an exact, ordered list. Photo metadata is written into the file with ExifInterface. Video
 * metadata is registered with ShadowMediaMetadataRetriever under the file's path. Geocoder is
 * shadowed so that a location reads back as its own coordinates. Rows for absent metadata are
 * expected to be missing rather than empty, and formatFileSize is also checked on its own.
 */
package com.cysavan.android.gpulumera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysavan.android.gpulumera.camera.CameraActivity;
import com.gjk.hjkir.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The info dialog that the camera screen shows when it is opened on a photo or video file. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = InfoDialogTest.CoordinateGeocoder.class)
public class InfoDialogTest {

    /** A geocoder whose address line is the coordinates it is asked for. */
    @Implements(Geocoder.class)
    public static class CoordinateGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            // Locale.US keeps a dot as the decimal mark whatever the default locale is, and four
            // places turn 37.5665 and 126.978 into "37.5665, 126.9780".
            address.setAddressLine(0, String.format(Locale.US, "%.4f, %.4f", latitude, longitude));
            // One address is returned however large maxResults is.
            return Collections.singletonList(address);
        }
    }

    private final File dir = RuntimeEnvironment.getApplication().getFilesDir();

    private File writeJpeg(String name) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The 8 by 6 bitmap is where the expected Resolution=8X6 row comes from.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Opens the camera screen on the file, as a viewer would, and answers its info dialog. */
    private static InfoDialog open(File file, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type);
        // setup() takes the activity through create, start and resume, so any dialog it shows is
        // already showing when the next line runs; the cast fails if the latest dialog is of some
        // other type.
        Robolectric.buildActivity(CameraActivity.class, intent).setup();
        return (InfoDialog) ShadowDialog.getLatestDialog();
    }

    /** The dialog's title, then its rows as "label=value". */
    private static List<String> rows(Dialog dialog) {
        // Child 0 of the content wrapper must be the title TextView, and every later child a row
        // holding tv_info_title and tv_info, or this reading breaks.
        ViewGroup rows = (ViewGroup) dialog.findViewById(R.id.ly_dialog_content_wrapper);
        List<String> result = new ArrayList<>();
        result.add(((TextView) rows.getChildAt(0)).getText().toString());
        for (int i = 1; i < rows.getChildCount(); i++) {
            result.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_info_title)).getText() + "="
                    + ((TextView) rows.getChildAt(i).findViewById(R.id.tv_info)).getText());
        }
        return result;
    }

    @Test
    public void photoInfoListsExifRowsInOrder() throws IOException {
        File file = writeJpeg("IMG_1.jpg");
        // The attributes stay in memory until saveAttributes() rewrites the file, which has to
        // happen before the dialog opens it.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_DATETIME, "2026:12:14 10:20:30");
        // EXIF orientation 6 means rotated 90 degrees, hence Orientation=90; white balance 1 is
        // the EXIF code for manual.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.setAttribute(ExifInterface.TAG_MAKE, "Acme");
        exif.setAttribute(ExifInterface.TAG_MODEL, "A1");
        // 4300/1000 is 4.3, expected as "4.3mm".
        exif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, "4300/1000");
        exif.setAttribute(ExifInterface.TAG_WHITE_BALANCE, "1");
        exif.setAttribute(ExifInterface.TAG_F_NUMBER, "2.2");
        exif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, "0.01");
        // Degrees, minutes and seconds as rationals: 37 + 33/60 + 59.40/3600 = 37.5665 and 126 +
        // 58/60 + 40.80/3600 = 126.978, which the geocoder shadow echoes as the Location row.
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "37/1,33/1,5940/100");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "126/1,58/1,4080/100");
        exif.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, "100");
        exif.saveAttributes();

        InfoDialog dialog = open(file, "image/jpeg");
        // The size goes through formatFileSize because the JPEG's byte count is not fixed; the
        // list order is the row order the dialog must keep.
        assertEquals(Arrays.asList("Photo Info", "Name=IMG_1", "Format=jpeg", "Size=" + dialog.formatFileSize(file.length()),
                "Date=2026:12:14 10:20:30", "Resolution=8X6", "Orientation=90", "Make=Acme", "Model=A1",
                "Focal length=4.3mm", "White balance=Manual", "F-number=2.2", "Exposure=0.01",
                "Location=37.5665, 126.9780", "ISO=100", "Path=" + file.getPath()), rows(dialog));

        dialog.findViewById(R.id.btn_posi).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void videoInfoReadsRetrieverMetadata() throws IOException {
        File file = new File(dir, "clip.mp4");
        // One byte gives "Size=1 Byte"; the file is no real video, so every other value comes from
        // the retriever shadow.
        Files.write(file.toPath(), new byte[]{1});
        String path = file.getPath();
        // The shadow keys metadata by data source path, so it is seen only if the retriever is
        // opened on this exact path string; 3725400 ms is 1 h 2 min 5.4 s, expected as "01:02:05"
        // with the fraction dropped.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3725400");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_LOCATION, "+37.5665+126.9780/");

        assertEquals(Arrays.asList("Video Info", "Name=clip", "Format=mp4", "Size=1 Byte", "Duration=01:02:05",
                "Resolution=1920X1080", "Orientation=90", "Location=37.5665, 126.9780", "Path=" + path),
                rows(open(file, "video/mp4")));
    }

    @Test
    public void formatFileSizeUsesBinaryUnits() {
        InfoDialog dialog = new InfoDialog(RuntimeEnvironment.getApplication(), "", false);
        // Zero and negative sizes both give "0" with no unit.
        assertEquals("0", dialog.formatFileSize(0));
        assertEquals("0", dialog.formatFileSize(-1));
        // Below 1024 the size stays in bytes with a grouping comma; 1536 / 1024 = 1.5 gives "1.5
        // kB", and 1048576 / 1024 / 1024 = 1 gives "1 MB" with no decimals.
        assertEquals("1,023 Byte", dialog.formatFileSize(1023));
        assertEquals("1.5 kB", dialog.formatFileSize(1536));
        assertEquals("1 MB", dialog.formatFileSize(1024 * 1024));
    }

    @Test
    public void missingTagsNameDotOrLocationLeaveOutTheirRows() throws IOException {
        File plain = writeJpeg("plain.jpg");
        // With no tags, the date, camera, lens, exposure, Location and ISO rows are left out and
        // orientation falls back to 0; writing the size as length + " Byte" holds only while this
        // JPEG stays under 1,000 bytes, where no grouping comma appears.
        assertEquals(Arrays.asList("Photo Info", "Name=plain", "Format=jpeg", "Size=" + plain.length() + " Byte",
                "Resolution=8X6", "Orientation=0", "Path=" + plain.getPath()), rows(open(plain, "image/jpeg")));

        File noDot = writeJpeg("photo");
        // A name without a dot drops both the Name and Format rows, so Size moves up to index 1.
        assertEquals("Size=" + noDot.length() + " Byte", rows(open(noDot, "image/jpeg")).get(1));

        // Without location metadata, the MediaStore lookup finds nothing either.
        File clip = new File(dir, "short.mp4");
        Files.write(clip.toPath(), new byte[]{1});
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        // 65000 ms is 65 s, shown as "01:05" with no hour part; with no width or height registered
        // there is no Resolution row.
        assertEquals(Arrays.asList("Video Info", "Name=short", "Format=mp4", "Size=1 Byte", "Duration=01:05", "Orientation=0",
                "Path=" + clip.getPath()), rows(open(clip, "video/mp4")));
    }
}

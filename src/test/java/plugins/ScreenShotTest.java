/*
 * Checks ScreenShot under Robolectric: saving a PNG, where the file lands, the broadcast it sends,
 * and the share intent. saveInto encodes a small PNG, saves it, and asserts one screenshotN.jpg in
 * the given directory with a JPEG header, the same 4x3 size, a media scanner broadcast for that
 * file and a confirmation alert. The single test shares before any save, then saves into the files
 * directory and checks the send intent, then mounts external storage and expects the next save
 * there.
 */
package plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenShotTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The directory must exist and end up holding exactly one matching file, so each call needs a
     * directory that no earlier save wrote into.
     */
    private Uri saveInto(File dir) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 is ignored.
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ScreenShot.saveImage(png.toByteArray(), png.size());

        // The pattern needs at least one digit, so screenshot7.jpg matches but screenshot.jpg does
        // not.
        File[] saved = dir.listFiles((d, name) -> name.matches("screenshot\\d+\\.jpg"));
        assertEquals(1, saved.length);
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        // Bytes are signed, so each is masked first: 0xFF and 0xD8 give (0xFF << 8) | 0xD8 =
        // 0xFFD8, the JPEG start-of-image marker.
        assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
        Bitmap back = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(4, back.getWidth());
        assertEquals(3, back.getHeight());

        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        // Takes the last broadcast, because an earlier save in the same run has already broadcast.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
        assertEquals("Your image has been saved!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        return scan.getData();
    }

    // The plugin keeps the last saved file for the whole run, so the steps share one test.
    @Test
    public void savesToFilesOrCardAndSharesTheLastSave() throws Exception {
        UnityPlayer.currentActivity = activity;
        // Sharing before any save is expected to start nothing.
        ScreenShot.share();
        assertNull(shadowOf(activity).getNextStartedActivity());

        Uri saved = saveInto(activity.getFilesDir());
        ScreenShot.share();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Once external storage reads as mounted, the next save is expected in the external
        // storage directory rather than the files directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        saveInto(Environment.getExternalStorageDirectory());
    }
}

/*
 * Drives both plugins from the JVM under Robolectric the way a Unity script would. It gives
 * UnityPlayer a built activity, then opens an alert, prints its title, message and button labels,
 * and taps the first button. It then saves the PNG named by the image property through ScreenShot
 * and prints the share intent it started. The activity must be set before any plugin call, and
 * saveImage must come before share.
 */
package plugins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Does Unity's part: mvn -q test -Dtest=UnityHostExample -Dimage=FILE.png */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        // Sends Log output to the console, including the callback line that UnitySendMessage logs
        // under the Unity tag.
        ShadowLog.stream = System.out;
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();

        UAlert.setUAlertGameObjectName("AlertHandler");
        UAlert.openAlert("Screenshot", "Save this picture?", "Save", "Cancel");
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("alert: " + shadowOf(alert).getTitle() + " / " + shadowOf(alert).getMessage()
                + " [" + alert.getButton(DialogInterface.BUTTON_POSITIVE).getText()
                + "] [" + alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the click posted to the main looper, so the callback is logged before the
        // screenshot steps.
        shadowOf(Looper.getMainLooper()).idle();

        // Without -Dimage, getProperty returns null and Paths.get throws before anything is saved.
        byte[] png = Files.readAllBytes(Paths.get(System.getProperty("image")));
        ScreenShot.saveImage(png, png.length);
        ScreenShot.share();
        // This is null if share started no activity, and ScreenShotTest shows that share starts
        // nothing until something has been saved.
        Intent share = shadowOf(UnityPlayer.currentActivity).getNextStartedActivity();
        System.out.println("saved: " + share.getParcelableExtra(Intent.EXTRA_STREAM));
        System.out.println("share: " + share);
    }
}

/*
 * Checks UAlert's dialog under Robolectric: its title, message and labels, and that it cannot be
 * cancelled. It also checks which button sends which number to the game object named in setUp,
 * through UnitySendMessage, which logs gameObject.method(message) under the Unity tag. Each test
 * opens a dialog through open and taps through tap, which waits for the main looper and reads back
 * the logged callback. A second label that is empty or null hides the second button.
 */
package plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UAlertTest {
    @Before
    public void setUp() {
        // Gives each test its own activity, because UAlert shows its dialog on
        // UnityPlayer.currentActivity.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        UAlert.setUAlertGameObjectName("AlertHandler");
    }

    /**
     * The first label is always Yes, and btn2 becomes the negative button's label.
     */
    private static AlertDialog open(String btn2) {
        UAlert.openAlert("Title", "Message", "Yes", btn2);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * which is a DialogInterface button constant. The method reads the first Unity log entry, so
     * it relies on being the test's only tap.
     */
    private static String tap(AlertDialog alert, int which) {
        alert.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
        return ShadowLog.getLogsForTag("Unity").get(0).msg;
    }

    @Test
    public void firstButtonSendsZeroAndBackKeepsTheAlert() {
        AlertDialog alert = open("No");
        assertEquals("Title", shadowOf(alert).getTitle());
        assertEquals("Message", shadowOf(alert).getMessage());
        assertEquals("No", alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        assertFalse(shadowOf(alert).isCancelable());
        // true means the dialog consumed the back key, and because it is not cancelable it stays
        // showing.
        assertTrue(alert.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(alert.isShowing());
        assertEquals("Yes", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // The positive button maps to 0 and the negative button to 1, so the log reads
        // AlertHandler.OnAlertCallBack(0).
        assertEquals("AlertHandler.OnAlertCallBack(0)", tap(alert, DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void secondButtonSendsOne() {
        assertEquals("AlertHandler.OnAlertCallBack(1)", tap(open("No"), DialogInterface.BUTTON_NEGATIVE));
    }

    @Test
    public void emptyOrNullSecondButtonLeavesTheFirstOnly() {
        // Both the empty string and null must hide the second button.
        for (String btn2 : new String[] {"", null}) {
            AlertDialog alert = open(btn2);
            assertEquals(View.VISIBLE, alert.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
            // GONE rather than INVISIBLE, so the button takes no space in the layout.
            assertEquals(View.GONE, alert.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        }
    }
}

/*
 * Shows a native alert dialog for Unity and sends the pressed button back with UnitySendMessage to
 * a GameObject named earlier through setUAlertGameObjectName. The first button reports "0" and the
 * optional second reports "1". The dialog cannot be cancelled and swallows the back key, so it
 * closes only through a button.
 */
package plugins;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;

public class UAlert {
    /**
     * Read when a button is clicked, not when the alert opens, so renaming it while a dialog is
     * showing changes where that reply goes.
     */
    private static String _gameObjectName;
    public static void setUAlertGameObjectName(String gameObjectName) {
        _gameObjectName = gameObjectName;
    }

    public static void openAlert(final String title, final String message, final String btn1, final String btn2) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder build = new AlertDialog.Builder(UnityPlayer.currentActivity);
                build.setMessage(message);
                build.setTitle(title);
                // With setCancelable(false), touches outside the dialog do not dismiss it.
                build.setCancelable(false);

                build.setPositiveButton(btn1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UnityPlayer.UnitySendMessage(_gameObjectName, "OnAlertCallBack", "0");
                        dialog.dismiss();
                    }
                });
                // A null or empty btn2 gives a single-button alert that can only report "0".
                if(btn2 != null && !btn2.isEmpty()){
                    build.setNegativeButton(btn2, new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which){
                            UnityPlayer.UnitySendMessage(_gameObjectName, "OnAlertCallBack", "1");
                            dialog.dismiss();
                        }
                    });
                }
                build.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returning true consumes the back key, so it neither closes the dialog
                        // nor reaches the activity.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        }else {
                            return false;
                        }
                    }
                });
                build.show();
            }
        });
    }

}

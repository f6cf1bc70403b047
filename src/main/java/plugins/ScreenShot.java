/*
 * Saves image bytes passed from Unity as a JPEG on external storage, or in the app's files folder
 * when that storage is not mounted. It then asks the media scanner to index the file and shows a
 * confirmation dialog. The static imgPath links saveImage to share: share sends the last saved
 * image and does nothing until a save has succeeded.
 */
package plugins;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class ScreenShot {
    /**
     * Set only after saveFile returns without error, so a failed save leaves the previous image's
     * Uri in place for share.
     */
    private static Uri imgPath = null ;
    public static void saveImage(byte[] data, int length){

        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, length);

        try {
            // The millisecond timestamp keeps file names distinct across successive saves.
            String filename = "screenshot" + new Date().getTime() + ".jpg";
            saveFile(bmp, getSdCardPath() + "/" + filename);
            // Uses the same directory string as the save just above, so the Uri points at the file
            // that was just written.
            imgPath= Uri.parse("file://" + getSdCardPath() + "/" + filename) ;
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(imgPath);
            UnityPlayer.currentActivity.getApplicationContext().sendBroadcast(intent);

            // Open Alert
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
                    builder.setMessage("Your image has been saved!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            });



        } catch (IOException e) {
            Log.e("screenshot", e.toString());
        }
    }

    /**
     * Throws IOException if the file cannot be opened; saveImage catches it and only logs it.
     */
    public static void saveFile(Bitmap bm, String fileName) throws IOException {
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fileName));
        try {
            // 90 is the JPEG quality on Android's 0 to 100 scale.
            bm.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            bos.flush();
        } finally {
            // The stream is closed in finally even when compress or flush throws, and the
            // exception still reaches the caller.
            bos.close();
        }
    }

    /** 获取Sd卡的根目录路径 */
    private static String getSdCardPath() {
        // 判断SD卡是否已挂载
        String storageState = Environment.getExternalStorageState();
        // Any state other than mounted falls through to the app's internal files directory.
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStorageDirectory();
            return path.getAbsolutePath();
        }
        return UnityPlayer.currentActivity.getFilesDir().getAbsolutePath();
    }

    public static void share(){
        Intent intent = new Intent(Intent.ACTION_SEND);
        // With no saved image yet, no share chooser is started.
        if (imgPath!= null ){
            intent.putExtra(Intent.EXTRA_STREAM, imgPath) ;
            intent.setType("image/*");
            intent.putExtra("sms_body", "");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            UnityPlayer.currentActivity.startActivity(intent);
        }


    }
}

// Stand-in for Unity's UnityPlayer, which the engine supplies in the game: it holds only the
// members that the plugins call, so that they build and run without the engine.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    /** The game's activity; the engine sets it before any script calls a plugin. */
    public static Activity currentActivity;

    /** Where the engine would hand the message to the named game object, logs it under "Unity". */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        // Unlike Unity, which calls the named method on the named game object, this stub only logs
        // the call.
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}

// Stand-in for the Unity engine, which hosts this plug-in and is not rebuilt here: it only keeps the
// current activity and logs each message that the plug-in sends to Unity.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Only logs "object.method: message" under tag "Unity". The real UnitySendMessage instead
        // calls that method on the named game object in the Unity scene.
        Log.i("Unity", gameObject + "." + method + ": " + message);
    }
}

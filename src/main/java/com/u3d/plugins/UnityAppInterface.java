/*
 * Hands a message string to the Unity scene by calling UnityPlayer.UnitySendMessage, always aimed
 * at the same game object and method named here.
 */
package com.u3d.plugins;

import com.unity3d.player.UnityPlayer;

/**
 * Sends the plug-in's JSON messages to the Unity side.
 */
public class UnityAppInterface {
    /**
     * Command name that marks a mini-program result in the JSON sent to Unity.
     */
    public static final String CMD_WX_LAUNCH_MINIPROGRAM = "wx_launch_miniprogram";
    // The game object in the Unity scene that receives the messages, and its method.
    public static final String GAME_OBJECT = "UnityAppInterface";
    public static final String METHOD = "OnAndroidMessage";

    public static void SendMessageToUnity(String message) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, METHOD, message);
    }
}

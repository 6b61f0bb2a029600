/*
 * Lazily creates one IWXAPI from the current Unity activity and the app id, then returns that same
 * object on every later call.
 */
package com.u3d.plugins;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

/**
 * Holds the one WeChat SDK entry point of the app, made from the Unity activity on first use.
 */
public class WechatUtil {
    // The app's WeChat app id, as registered on the WeChat open platform: fill it in before release.
    public static final String APP_ID = "wx0000000000000000";
    public static final String WX_CMD = "wx_resp";
    private static IWXAPI api;

    /**
     * Synchronized so that two first calls made at once cannot each create an API.
     */
    public static synchronized IWXAPI GetAPI() {
        if (api == null) {
            // UnityPlayer.currentActivity must be set before the first call. A later change of
            // activity is not picked up, because the cached API is kept.
            api = WXAPIFactory.createWXAPI(UnityPlayer.currentActivity, APP_ID);
        }
        return api;
    }
}

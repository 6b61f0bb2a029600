package com.zendebex.aczsg.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.*;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Gives UnityPlayer.currentActivity a live activity, which WechatUtil.GetAPI passes to
        // WXAPIFactory.
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
    }

    /** WeChat's side: the SDK's own channel starts the app's entry activity with the message. */
    private Intent fromWeChat(Bundle bundle) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        // Robolectric records the started activity instead of launching it, so
        // getNextStartedActivity returns the intent that send produced.
        assertTrue(MMessageActV2.send(app, args));
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
    }

    /**
     * Stamps the transaction and error code on the response before serialising it, so both reach
     * the activity just as WeChat would deliver them.
     */
    private Intent fromWeChat(BaseResp resp, String transaction, int errCode) {
        resp.transaction = transaction;
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return fromWeChat(bundle);
    }

    private ActivityController<WXEntryActivity> start(Intent intent) {
        // Only create() runs, so the intent is handled in onCreate, and the tests then check
        // isFinishing.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).create();
    }

    /** What the Unity stand-in logged, one message a line. */
    private String toUnity() {
        StringBuilder all = new StringBuilder();
        // Only the stub's "Unity" tag is read, one line per message, so an empty string means
        // nothing reached Unity.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    @Test
    public void weChatStartsTheDeclaredEntryActivity() {
        Intent intent = fromWeChat(new SendAuth.Resp(), WXEntryActivity.transaction_Get_Auth, 0);
        // Checks that the manifest routes the intent to WXEntryActivity, not just that the class
        // can be built with it.
        assertEquals(WXEntryActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        assertTrue(start(intent).get().isFinishing());
    }

    @Test
    public void loginResultReachesUnity() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "c0de";
        resp.url = "u";
        resp.state = "st";
        resp.lang = "zh_CN";
        resp.country = "CN";
        resp.errStr = "e";
        assertTrue(start(fromWeChat(resp, WXEntryActivity.transaction_Get_Auth, 0)).get().isFinishing());
        // For a login with transaction Get_Auth, the JSON has type 1 and actiontype 0 and carries
        // every SendAuth field.
        assertEquals("UnityAppInterface.OnAndroidMessage: {\"cmd\":\"wx_resp\",\"type\":1,\"errCode\":0,"
                + "\"errStr\":\"e\",\"transaction\":\"Get_Auth\",\"actiontype\":0,\"code\":\"c0de\","
                + "\"url\":\"u\",\"state\":\"st\",\"lang\":\"zh_CN\",\"country\":\"CN\"}\n", toUnity());
    }

    @Test
    public void shareResultReachesUnity() {
        start(fromWeChat(new SendMessageToWX.Resp(), WXEntryActivity.transaction_Share_WebPage, -2));
        // An unknown transaction is still forwarded, with actiontype -1. The first message keeps
        // errCode -2, and Share_WebPage maps to actiontype 6.
        start(fromWeChat(new SendMessageToWX.Resp(), "other", 0));
        assertEquals("UnityAppInterface.OnAndroidMessage: {\"cmd\":\"wx_resp\",\"type\":2,\"errCode\":-2,"
                + "\"transaction\":\"Share_WebPage\",\"actiontype\":6}\n"
                + "UnityAppInterface.OnAndroidMessage: {\"cmd\":\"wx_resp\",\"type\":2,\"errCode\":0,"
                + "\"transaction\":\"other\",\"actiontype\":-1}\n", toUnity());
    }

    @Test
    public void miniProgramReturnReachesUnity() {
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "app-parameter";
        // The mini-program reply uses the other command and carries only extMsg as msg. The
        // transaction "launch" does not appear in it.
        start(fromWeChat(resp, "launch", 0));
        assertEquals("UnityAppInterface.OnAndroidMessage: {\"cmd\":\"wx_launch_miniprogram\","
                + "\"msg\":\"app-parameter\"}\n", toUnity());
    }

    @Test
    public void laterResponseIsHandledTheSameWay() {
        ActivityController<WXEntryActivity> controller =
                start(fromWeChat(new SendMessageToWX.Resp(), WXEntryActivity.transaction_Share_Text, 0));
        // newIntent hands a second response to the same running activity. That gives two log
        // lines, and the last has actiontype 8.
        controller.newIntent(fromWeChat(new SendAuth.Resp(), WXEntryActivity.transaction_on_login, 0));
        assertTrue(toUnity().endsWith("\"transaction\":\"transaction_on_login\",\"actiontype\":8}\n"));
        assertEquals(2, ShadowLog.getLogsForTag("Unity").size());
    }

    @Test
    public void requestFromWeChatFinishesWithoutUnity() {
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        // A request, not a response, still finishes the activity but sends nothing.
        assertTrue(start(fromWeChat(bundle)).get().isFinishing());
        assertEquals("", toUnity());
    }

    @Test
    public void loginTagOnAnotherResponseSendsNothing() {
        // The login transaction on a share response (type 2) sends nothing, whereas on a login
        // response it is forwarded.
        Intent intent = fromWeChat(new SendMessageToWX.Resp(), WXEntryActivity.transaction_on_login, 0);
        assertTrue(start(intent).get().isFinishing());
        assertEquals("", toUnity());
    }
}

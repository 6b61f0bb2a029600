/*
 * Receives callbacks from the WeChat SDK. The activity passes its launch intent to the shared API
 * from WechatUtil.GetAPI(), which then calls back onReq or onResp with this activity as handler.
 * onResp maps the response's transaction tag to a numeric action type, builds a JSON message and
 * forwards it through UnityAppInterface.SendMessageToUnity. Requests are not forwarded; the
 * activity just closes. The public transaction strings are the tags that onResp compares against.
 */
package com.zendebex.aczsg.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.u3d.plugins.UnityAppInterface;
import com.u3d.plugins.WechatUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static String TAG = "MicroMsg.WXEntryActivity";
    public static String transaction_Get_Auth = "Get_Auth";
    public static String transaction_Share_Text = "Share_Text";
    public static String transaction_Share_Image = "Share_Image";
    public static String transaction_Share_Video = "Share_Video";
    public static String transaction_Share_Music = "Share_Music";
    public static String transaction_Share_Emoji = "Share_Emoji";
    public static String transaction_Share_WebPage = "Share_WebPage";
    public static String transaction_Share_File = "Share_File";
    public static String transaction_on_login="transaction_on_login";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from handling the launch intent is printed and swallowed, so creation
        // itself never fails on a bad intent.
        try {
            Intent intent = getIntent();
            WechatUtil.GetAPI().handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent() calls return this newest intent
        // rather than the one that created the activity.
        setIntent(intent);
        // Unlike onCreate, there is no try/catch here, so an exception from handleIntent
        // propagates out of onNewIntent.
        WechatUtil.GetAPI().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        if (baseReq.getType() != ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
        }

        // Every incoming request ends by closing the activity; the request's content is not passed
        // on.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e("wechat callback",baseResp.transaction);
        try {
            // Stays -1 when the transaction matches none of the tags. For example, "Share_Image"
            // gives 2 and "transaction_on_login" gives 8. Matching is exact and case-sensitive; a
            // null transaction throws in the first equals, which the catch below absorbs, so no
            // message is sent.
            int actiontype=-1;
            if (baseResp.transaction.equals(WXEntryActivity.transaction_Get_Auth)) {
                actiontype=0;
            }
            else if (baseResp.transaction.equals(WXEntryActivity.transaction_Share_Text)) {
                actiontype=1;
            }
            else if (baseResp.transaction.equals(WXEntryActivity.transaction_Share_Image)) {
                actiontype=2;
            }
            else if (baseResp.transaction.equals(WXEntryActivity.transaction_Share_Video)) {
                actiontype=3;
            }
            else if (baseResp.transaction.equals(WXEntryActivity.transaction_Share_Music)) {
                actiontype=4;
            }
            else if (baseResp.transaction.equals(WXEntryActivity.transaction_Share_Emoji)) {
                actiontype=5;
            }
            else if (baseResp.transaction.equals(WXEntryActivity.transaction_Share_WebPage)) {
                actiontype=6;
            }
            else if (baseResp.transaction.equals(WXEntryActivity.transaction_Share_File)) {
                actiontype=7;
            }
            else if (baseResp.transaction.equals(WXEntryActivity.transaction_on_login)) {
                actiontype=8;
            }
            Log.e("wechat callback","actiontype = "+actiontype);
            // Mini-program launch responses are recognised by their type, not by their
            // transaction. They send only the cmd and the extMsg text, with no error code.
            if (ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM==baseResp.getType())
            {
                String extra = ((WXLaunchMiniProgram.Resp)baseResp).extMsg; //对应小程序组件 <button open-type="launchApp"> 中的 app-parameter 属性

                JSONObject json = new JSONObject();
                json.put("cmd", UnityAppInterface.CMD_WX_LAUNCH_MINIPROGRAM);
                json.put("msg", extra);
                Log.e("wechat callback", "json19 = " + json.toString());
                UnityAppInterface.SendMessageToUnity(json.toString());
            }
            else {
                // All other responses carry the type, errCode, errStr, transaction and computed
                // actiontype, so the receiver can match each reply to its request.
                JSONObject json = new JSONObject();
                json.put("cmd", WechatUtil.WX_CMD);
                json.put("type", baseResp.getType());
                json.put("errCode", baseResp.errCode);
                json.put("errStr", baseResp.errStr);
                json.put("transaction", baseResp.transaction);
                json.put("actiontype", actiontype);
                // Login fields are added only for action types 0 and 8. The cast assumes that
                // responses with those tags are SendAuth.Resp; a ClassCastException would be
                // caught below, and no message would be sent.
                if (actiontype == 0 || actiontype == 8) {
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    if (resp != null) {
                        json.put("code", resp.code);
                        json.put("url", resp.url);
                        json.put("state", resp.state);
                        json.put("lang", resp.lang);
                        json.put("country", resp.country);
                    }
                }
                UnityAppInterface.SendMessageToUnity(json.toString());
                Log.e("wechat callback", "jsonelse = " + json.toString());
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs after every outcome, including caught exceptions, so the activity closes after
        // handling a single response.
        finish();
    }

    /**
     * Holds the activity only weakly, so a pending message cannot keep it in memory; handleMessage
     * ignores every message.
     */
    private static class MyHandler extends Handler {

        //弱引用持有
        private final WeakReference<WXEntryActivity> wxEntryActivityWeakReference;

        public MyHandler(WXEntryActivity activity) {
            this.wxEntryActivityWeakReference = new WeakReference<WXEntryActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }

}

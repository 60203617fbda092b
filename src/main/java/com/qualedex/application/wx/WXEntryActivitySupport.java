/*
 * Receives callbacks from WeChat for this app: onCreate and onNewIntent hand each incoming intent
 * to the WeChat API object, which then calls back onReq or onResp. A show-message request carries
 * JSON extra text, which is parsed and passed to the app navigator as a type and a value. The two
 * remaining hooks either toast the extra info of an app-extend object or bring the app forward
 * with its own launcher intent.
 */
package com.qualedex.application.wx;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.qualedex.application.model.WXExtInfo;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.res.AppConfig;

import app.merchant.AppNavigator;

import app.util2.JsonUtils;

import log.Logger;

public class WXEntryActivitySupport extends WechatHandlerActivity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onNewIntent reuses this API object, so it must be created here before any later intent
        // arrives.
        api = WXAPIFactory.createWXAPI(this, AppConfig.wxAppId, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An activity instance that is already running gets later WeChat calls here instead of in
        // onCreate.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Only the show-message command is handled; every other request type falls through and is
        // ignored.
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                if (baseReq instanceof ShowMessageFromWX.Req) {
                    WXMediaMessage wxMediaMessage = ((ShowMessageFromWX.Req) baseReq).message;
                    String messageExt = wxMediaMessage.messageExt;
                    Logger.info(TAG, messageExt);

                    // When the parse result is null, no navigation happens and the request is only
                    // logged.
                    WXExtInfo ext = JsonUtils.jsonToObject(messageExt, WXExtInfo.class);
                    if (ext != null) {
                        AppNavigator.handleAction(this, ext.getType(), ext.getValue());
                    }
                }
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {

    }

    /**
     * 分享携带的附加信息
     */
    public void onShowMessageFromWXReq(WXMediaMessage resultReq) {
        if (resultReq != null) {
            WXMediaMessage.IMediaObject obj = resultReq.mediaObject;
            // Only app-extend objects carry extInfo; other media object types are skipped without
            // any message.
            if (obj instanceof WXAppExtendObject) {
                WXAppExtendObject temp = (WXAppExtendObject) obj;
                Toast.makeText(this, temp.extInfo, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 微信app唤醒到本应用
     */
    public void onGetMessageFromWXReq(WXMediaMessage resultReq) {
        //开启本应用
        PackageManager pm = getPackageManager();
        // getLaunchIntentForPackage returns null when the package has no launcher activity, and
        // then nothing is started.
        Intent intent = pm.getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            this.startActivity(intent);
        }
    }
}

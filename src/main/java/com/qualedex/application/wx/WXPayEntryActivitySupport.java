/*
 * Runs a WeChat payment and relays its result to the caller. launchWXPaymentTask saves the
 * caller's handler, goods id and API object in static fields, then sends a PayReq built from the
 * prepay order. When WeChat answers, it starts this activity, which passes the intent to the same
 * API object so that onResp is called. onResp maps the error code to one handler call with the
 * saved goods id, clears the saved caller data and finishes. The static fields are the only link
 * between the two steps, so the launch must come first; an activity started with no API object
 * finishes at once.
 */
package com.qualedex.application.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import tracking.Tracker;

import java.io.Serializable;

import log.Logger;

import app.util2.ScreenUtils;

public class WXPayEntryActivitySupport extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivitySupport";

    /**
     * 支付结果处理成功
     */
    private static final int PAY_RESULT_SUCCESS = 0;

    /**
     * 支付结果处理失败
     */
    private static final int PAY_RESULT_FAILED = -1;

    /**
     * 支付结果处理取消
     */
    private static final int PAY_RESULT_USER_CANCELED = -2;

    /**
     * These are static because the activity instance WeChat starts must still reach the API
     * object, handler and goods id set at launch.
     */
    private static IWXAPI api;
    private static PaymentResultHandler resultHandler = null;
    private static String goodsId;

    private void clearCallerInfo() {
        resultHandler = null;
        goodsId = "";
    }

    public static void launchWXPaymentTask(Activity activity, PaymentResultHandler handler, PrePayOrder order) {
        Logger.info(TAG, "launchWXPaymentTask");
        // 初始化
        resultHandler = handler;
        goodsId = order.goodsId;
        // Each launch creates and registers a new API object under the order's app id, replacing
        // any object left from an earlier payment.
        api = WXAPIFactory.createWXAPI(activity, order.appid);
        api.registerApp(order.appid);

        // Payment is attempted only when WeChat is installed and the API level it reports is at
        // least this threshold.
        boolean openSuccess = api.getWXAppSupportAPI() >= 570425345; // 判断当前版本微信是否支持支付
        // 检测是否安装了微信客户端
        if (api.isWXAppInstalled() && openSuccess) {
            PayReq req = new PayReq();
            req.appId = order.appid;
            req.partnerId = order.partnerid;
            req.prepayId = order.prepayid;
            req.nonceStr = order.noncestr;
            req.timeStamp = String.valueOf(order.timestamp);
            req.packageValue = order.packages;
            req.sign = order.sign;
            boolean result = api.sendReq(req);
            // The event is tracked when sendReq accepts the request; the payment outcome itself
            // arrives later through onResp.
            if (result) {
                Tracker.track(Tracker.TrackerEvent.PAYMENT);
            }
        } else {
            // The install check comes first, so when WeChat is missing only the install message is
            // shown.
            if (api.isWXAppInstalled() == false) {
                ScreenUtils.show("你还未安装微信，请先安装微信客户端！");
            } else if (openSuccess == false) {
                ScreenUtils.show("您的微信版本过低，不支持支付，请升级微信客户端版本...");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        if (api != null) {
            api.handleIntent(getIntent(), this);
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.info(TAG, "onNewIntent");
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest WeChat callback.
        setIntent(intent);
        if (api != null) {
            api.handleIntent(intent, this);
        } else {
            finish();
        }
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq baseReq) {

    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法；
    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of another type, or responses that arrive after the handler was cleared, skip
        // the callback but still finish the activity.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resultHandler != null) {
            int errCode = baseResp.errCode;
            Logger.info("微信支付结果===========>", errCode + " " + baseResp.transaction);
            // Codes other than 0, -1 and -2 reach no handler method, yet the caller data is still
            // cleared below.
            switch (errCode) {
                case PAY_RESULT_SUCCESS:
                    resultHandler.onWXPaymentSuccess(goodsId);
                    break;
                case PAY_RESULT_FAILED:
                    resultHandler.onWXPaymentFailed(goodsId);
                    break;
                case PAY_RESULT_USER_CANCELED:
                    resultHandler.onWXPaymentCanceled(goodsId);
                    break;
            }

            // After clearing, a repeated pay response finds a null handler, so the caller cannot
            // be notified twice.
            clearCallerInfo();
        }

        finish();
    }

    /**
     * Holds the prepay fields for one payment; launchWXPaymentTask copies each of them into the
     * PayReq and keeps goodsId for the result callbacks.
     */
    public static class PrePayOrder implements Serializable {
        //商品id
        public String goodsId = "";

        //微信开放平台审核通过的应用APPID
        public String appid;
        //微信支付分配的商户号
        public String partnerid;
        //微信返回的支付交易会话ID
        public String prepayid;
        //随机串，防重发
        public String noncestr;
        //时间戳，防重发
        public String timestamp;
        //商家根据财付通文档填写的数据和签名
        public String packages;
        //商家根据微信开放平台文档对数据做的签名
        public String sign;
    }

    /**
     * 支付结果处理接口
     */
    public interface PaymentResultHandler {

        /**
         * 支付成功
         */
        void onWXPaymentSuccess(String goodsId);

        /**
         * 支付失败
         */
        void onWXPaymentFailed(String goodsId);

        /**
         * 支付取消
         */
        void onWXPaymentCanceled(String goodsId);
    }
}

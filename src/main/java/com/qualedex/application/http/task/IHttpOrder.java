/*
 * Order tasks for creating an order, requesting a verification code, filing an after-sale request,
 * paying, and closing an order. Each nested task fills mRequestParams in its constructor, and
 * every one returns the same URL from onCreateUrl. Typed results come from JsonUtils.parseObject,
 * raw strings are returned as-is, and the Boolean tasks parse the body text.
 */
package com.qualedex.application.http.task;

import com.qualedex.application.controller.OrderGenerateResponse;
import com.qualedex.application.controller.OrderPayResponse;
import com.qualedex.application.http.base.BaseTask;
import app.util2.JsonUtils;

public interface IHttpOrder {

    class GetOrderGenerate extends BaseTask<OrderGenerateResponse> {

        /**
         * All six arguments are sent as strings under keys identical to their names, including
         * activityId.
         */
        public GetOrderGenerate(String courseId, String paymentType, String idCardNO, String phone, String realname, String activityId) {
            mRequestParams.put("courseId", courseId);
            mRequestParams.put("activityId", activityId);
            mRequestParams.put("idCardNO", idCardNO);
            mRequestParams.put("paymentType", paymentType);
            mRequestParams.put("phone", phone);
            mRequestParams.put("realname", realname);
        }

        @Override
        public OrderGenerateResponse parseResponse(String rawValue) {
            return JsonUtils.parseObject(rawValue, OrderGenerateResponse.class);
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/Advert/Activity";
        }
    }

    class VerificationCode extends BaseTask<String> {

        public VerificationCode(String orderNumber) {
            mRequestParams.put("orderNumber", orderNumber);
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/Advert/Activity";
        }

        @Override
        public String parseResponse(String rawValue) {
            return rawValue;
        }
    }

    class AddAfterSale extends BaseTask<String> {

        /**
         * Seven string fields go out under keys identical to the argument names; reqFlag and
         * verifyCode are passed through without checks here.
         */
        public AddAfterSale(String afterSaleType, String orderNumber, String name, String phone, String reason, String reqFlag, String verifyCode) {
            mRequestParams.put("afterSaleType", afterSaleType);
            mRequestParams.put("orderNumber", orderNumber);
            mRequestParams.put("name", name);
            mRequestParams.put("phone", phone);
            mRequestParams.put("reason", reason);
            mRequestParams.put("reqFlag", reqFlag);
            mRequestParams.put("verifyCode", verifyCode);
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/Advert/Activity";
        }

        @Override
        public String parseResponse(String rawValue) {
            return rawValue;
        }
    }

    class PaymentOrder extends BaseTask<OrderPayResponse> {

        /**
         * number is converted to its decimal string, e.g. 3 becomes "3", so this parameter is
         * always a string.
         */
        public PaymentOrder(String orderNumber, String channelType, int number) {
            mRequestParams.put("orderNumber", orderNumber);
            mRequestParams.put("channelType", channelType);
            mRequestParams.put("number", String.valueOf(number));
        }

        /**
         * Without a count, "number" is still sent, as "0", so both constructors send the same
         * three keys.
         */
        public PaymentOrder(String orderNumber, String channelType) {
            mRequestParams.put("orderNumber", orderNumber);
            mRequestParams.put("channelType", channelType);
            mRequestParams.put("number", "0");
        }

        @Override
        public OrderPayResponse parseResponse(String rawValue) {
            return JsonUtils.parseObject(rawValue, OrderPayResponse.class);
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/Advert/Activity";
        }
    }

    class OrderActivity extends BaseTask<Boolean> {

        @Override
        public Boolean parseResponse(String rawValue) {
            return Boolean.parseBoolean(rawValue);
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/Advert/Activity";
        }
    }

    class OrderClose extends BaseTask<Boolean> {

        public OrderClose(String orderNumber) {
            mRequestParams.put("orderNumber", orderNumber);
        }

        @Override
        public Boolean parseResponse(String rawValue) {
            return Boolean.parseBoolean(rawValue);
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/Advert/Activity";
        }
    }
}

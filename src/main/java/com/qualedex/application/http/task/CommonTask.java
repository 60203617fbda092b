/*
 * Groups request tasks for the app's backend, each a nested BaseTask subclass that fills the
 * inherited mRequestParams in its constructor, names its endpoint in onCreateUrl and, where it
 * overrides parseResponse, turns the raw response body into a typed result. Tasks without a
 * parseResponse override keep the inherited parsing, and several overrides return the raw string
 * unchanged. List results are read from the "items" field of a JSON object, except in
 * AdvertListTask, which parses the whole body as an array. Two tasks override getMethod to send
 * GET.
 */
package com.qualedex.application.http.task;

import com.qualedex.application.http.base.BaseTask;
import com.qualedex.application.http.model.AdvInfoResponse;
import com.qualedex.application.http.model.IDCardInfoResponse;
import com.qualedex.application.http.model.LicenseInfoResponse;
import com.qualedex.application.model.ActiveSeller;
import com.qualedex.application.model.AdvChannelInfo;
import com.qualedex.application.model.Advert;
import com.qualedex.application.model.Advertisement;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.OnlineInfo;
import com.qualedex.application.model.Upgrade;
import com.qualedex.application.model.UtilsScanner;
import app.util2.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface CommonTask {

    class PushMessageSetting extends BaseTask<String> {

        /**
         * isMessagePush is sent as an int under "is_message_push"; the constructor does not
         * restrict its range.
         */
        public PushMessageSetting(int isMessagePush) {
            mRequestParams.put("is_message_push", isMessagePush);
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/User/set_message_push";
        }
    }

    class UploadAuthInfo extends BaseTask<String> {

        /**
         * Each argument goes into mRequestParams under a server key that does not always match the
         * Java name, e.g. idcardNumber becomes "idcard_number" and expiredTimeTime becomes
         * "expired_at"; renaming a parameter here changes nothing on the wire, but changing a key
         * string does.
         */
        public UploadAuthInfo(String IDpics, String idBadgePic, String idHandlePic, String contact,
                              String idcardNumber, String businesspics, int type, String title, String address,
                              String name, String code, String expiredTimeTime) {
            mRequestParams.put("IDpics", IDpics);
            mRequestParams.put("idBadgePic", idBadgePic);
            mRequestParams.put("idHandlePic", idHandlePic);
            mRequestParams.put("contact", contact);
            mRequestParams.put("idcard_number", idcardNumber);
            mRequestParams.put("businesspics", businesspics);
            mRequestParams.put("name", name);
            mRequestParams.put("title", title);
            mRequestParams.put("address", address);
            mRequestParams.put("code", code);
            mRequestParams.put("type", type);
            mRequestParams.put("expired_at", expiredTimeTime);
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/User/SupplierCertifyInfo";
        }
    }

    class GetLicenseInfoTask extends BaseTask<LicenseInfoResponse> {

        /**
         * The image URL is the only parameter; the response is turned into LicenseInfoResponse by
         * the inherited parseResponse.
         */
        public GetLicenseInfoTask(String url) {
            mRequestParams.put("url", url);
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/User/OcrBusinessLicense";
        }
    }

    class GetIDCardInfoTask extends BaseTask<IDCardInfoResponse> {

        public GetIDCardInfoTask(String url) {
            mRequestParams.put("url", url);
            // The side is fixed to "face", so this task cannot ask for any other side of the card.
            mRequestParams.put("side", "face");
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/User/OcrIdCard";
        }
    }


    class GetOnlineInfoTask extends BaseTask<OnlineInfo> {
        @Override
        public OnlineInfo parseResponse(String rawValue) {
            return JsonUtils.parseObject(rawValue, OnlineInfo.class);
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/Supplier/check_certified";
        }
    }

    class GetAdvConfigTask extends BaseTask<String> {

        @Override
        public String parseResponse(String rawValue) {
            return rawValue;
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/upgrade/open_screen_advert";
        }
    }

    class GtPushUploadClientIDTask extends BaseTask<String> {

        public GtPushUploadClientIDTask(String cid) {
            mRequestParams.put("client_id", cid);
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/Express/AgentDetail";
        }
    }

    class UtilsCaptchaTask extends BaseTask<String> {

        /**
         * count is a long and is put as-is under "count".
         */
        public UtilsCaptchaTask(long count) {
            mRequestParams.put("count", count);
        }

        @Override
        public String parseResponse(String rawValue) {
            return rawValue;
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/Utils/captcha";
        }
    }

    class FeedbackTask extends BaseTask<String> {

        /**
         * phone is sent under "mobile", not "phone".
         */
        public FeedbackTask(String content, String phone) {
            mRequestParams.put("content", content);
            mRequestParams.put("mobile", phone);
        }

        @Override
        public String parseResponse(String rawValue) {
            return rawValue;
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/User/suggestion";
        }
    }

    class AdvertisementClickTask extends BaseTask<String> {

        public AdvertisementClickTask(String positionId) {
            mRequestParams.put("advert_item_id", positionId);
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/Advert/AdvertClick";
        }
    }

    class AdvertisementTask extends BaseTask<List<Advertisement>> {

        /**
         * HOMEPAGE and PHOTOGRAPHY are values for advCode, which is sent under "type"; the
         * constructor accepts any int.
         */
        public static final int HOMEPAGE = 1;
        public static final int PHOTOGRAPHY = 2;

        public AdvertisementTask(int advCode) {
            mRequestParams.put("type", advCode);
        }

        @Override
        public List<Advertisement> parseResponse(String rawValue) {
            try {
                JSONObject toObject = new JSONObject(rawValue);
                // optString yields an empty string if "items" is absent, so what comes back then
                // depends on JsonUtils.parseArray.
                String items = toObject.optString("items");
                return JsonUtils.parseArray(items, Advertisement.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public String getMethod() {
            return "GET";
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/Advert/Carousel";
        }
    }


    class ActiveSellerTask extends BaseTask<Group<ActiveSeller>> {

        /**
         * The page size is fixed at 20 and only the page number varies.
         */
        public ActiveSellerTask(int page) {
            mRequestParams.put("page", page);
            mRequestParams.put("pageSize", 20);
        }

        @Override
        public Group<ActiveSeller> parseResponse(String rawValue) {
            Group<ActiveSeller> group = new Group<>();
            try {
                JSONObject toObject = new JSONObject(rawValue);
                group.setTotalSize(toObject.optInt("total"));
                String items = toObject.optString("items");
                group.setList(JsonUtils.parseArray(items, ActiveSeller.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return group;
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/User/ActiveSeller";
        }
    }

    class UtilsScannerTask extends BaseTask<UtilsScanner> {

        public UtilsScannerTask(String data) {
            mRequestParams.put("data", data);
        }

        @Override
        public UtilsScanner parseResponse(String rawValue) {
            return JsonUtils.parseObject(rawValue, UtilsScanner.class);
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/Utils/Scanner";
        }
    }

    class UpdateTask extends BaseTask<Upgrade> {

        public UpdateTask() {
            // The "android" parameter is always sent as the string "0".
            mRequestParams.put("android", "0");
        }

        @Override
        public Upgrade parseResponse(String rawValue) {
            Upgrade upgrade = JsonUtils.parseObject(rawValue, Upgrade.class);
            return upgrade;
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/Upgrade/check";
        }
    }

    /**
     * 广告列表数据
     */
    class AdvertListTask extends BaseTask<List<Advert>> {

        @Override
        public List<Advert> parseResponse(String t) {
            return JsonUtils.parseArray(t, Advert.class);
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/Advert/AdvertList";
        }
    }

    /**
     * 按广告位取广告：每个频道及其条数以 JSON 发送，结果按广告位分组
     */
    class AdvChannelTask extends BaseTask<AdvInfoResponse> {

        public AdvChannelTask(List<AdvChannelInfo> channels) {
            // The list is serialized to one JSON string and sent as a single "channel_info"
            // parameter rather than as separate fields.
            mRequestParams.put("channel_info", JsonUtils.toJson(channels));
        }

        @Override
        public AdvInfoResponse parseResponse(String t) {
            return JsonUtils.parseObject(t, AdvInfoResponse.class);
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/Advert/get_advert_list";
        }
    }
}

/*
 * Merchant requests for notices, detail, lists, following and contact info. The paged lists share
 * the "total" and "items" parsing into a Group with 20 per page, the notice task reads its own
 * keys into a NoticeGroup, and the detail and contact tasks map the whole body to one object.
 * SupplierContactTask is the only task here that overrides getMethod, to send GET.
 */
package com.qualedex.application.http.task;

import com.qualedex.application.http.base.BaseTask;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.Merchant;
import com.qualedex.application.model.Notice;
import com.qualedex.application.model.NoticeGroup;
import com.qualedex.application.model.SupplierContactInfo;
import app.util2.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public interface MerchantTask {

    class MerchantNoticeTask extends BaseTask<NoticeGroup<Notice>> {

        public MerchantNoticeTask(String uid) {
            mRequestParams.put("uid", uid);
            // pageSize is 1 here, not 20.
            mRequestParams.put("pageSize", 1);
        }

        @Override
        public NoticeGroup<Notice> parseResponse(String rawValue) {
            NoticeGroup<Notice> group = new NoticeGroup<>();
            try {
                JSONObject toObject = new JSONObject(rawValue);
                String latest = toObject.optString("latestNotice");
                group.setLatestNotice(JsonUtils.parseObject(latest, Notice.class));

                String items = toObject.optString("notices");
                group.setList(JsonUtils.parseArray(items, Notice.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return group;
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/Supplier/Notice";
        }
    }

    class MerchantDetailTask extends BaseTask<Merchant> {

        public MerchantDetailTask(String id) {
            // The id is sent under "uid", the same key the notice and follow tasks use.
            mRequestParams.put("uid", id);
        }

        @Override
        public Merchant parseResponse(String rawValue) {
            return JsonUtils.parseObject(rawValue, Merchant.class);
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/Supplier/SupplierDetail";
        }
    }

    class MerchantListTask extends BaseTask<Group<Merchant>> {

        public MerchantListTask(int page, String where, String sort) {
            mRequestParams.put("sort", sort);
            mRequestParams.put("where", where);
            mRequestParams.put("page", page);
            mRequestParams.put("pageSize", 20);
        }

        @Override
        public Group<Merchant> parseResponse(String rawValue) {
            Group<Merchant> group = new Group<>();
            try {
                JSONObject toObject = new JSONObject(rawValue);
                group.setTotalSize(toObject.optInt("total"));
                String items = toObject.optString("items");
                group.setList(JsonUtils.parseArray(items, Merchant.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return group;
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/supplier/SupplierList";
        }
    }

    class FollowMerchantListTask extends BaseTask<Group<Merchant>> {

        public FollowMerchantListTask(int page, String where, String sort) {
            mRequestParams.put("sort", sort);
            mRequestParams.put("where", where);
            mRequestParams.put("page", page);
            mRequestParams.put("pageSize", 20);
        }

        @Override
        public Group<Merchant> parseResponse(String rawValue) {
            Group<Merchant> group = new Group<>();
            try {
                JSONObject toObject = new JSONObject(rawValue);
                group.setTotalSize(toObject.optInt("total"));
                String items = toObject.optString("items");
                group.setList(JsonUtils.parseArray(items, Merchant.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return group;
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/User/FollowSupplierList";
        }
    }

    class MerchantFollowTask extends BaseTask<String> {

        /**
         * state is sent as an int under "state"; the constructor does not restrict its values.
         */
        public MerchantFollowTask(String uid, int state) {
            mRequestParams.put("uid", uid);
            mRequestParams.put("state", state);
        }

        @Override
        public String onCreateUrl() {
            return "https://backend.example/android/Supplier/Follow";
        }

        @Override
        public String parseResponse(String rawValue) {
            return rawValue;
        }
    }

	/**
	 * 供货商联系方式：verifyCode 为图形验证码，服务器要求时才传
	 */
	class SupplierContactTask extends BaseTask<SupplierContactInfo> {

		public SupplierContactTask(String supplierUserId, String verifyCode) {
			// The supplier id goes under "supplier_user_id" and the code under "captcha_code"; the
			// code is put unconditionally.
			mRequestParams.put("supplier_user_id", supplierUserId);
			mRequestParams.put("captcha_code", verifyCode);
		}

		@Override
		public SupplierContactInfo parseResponse(String t) {
			return JsonUtils.parseObject(t, SupplierContactInfo.class);
		}

		@Override
		public String getMethod() {
			return "GET";
		}

		@Override
		public String onCreateUrl() {
			return "https://backend.example/android/supplier/get_contact_info";
		}
	}
}

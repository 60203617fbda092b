/*
 * Builds the two seller-profile requests: one fetches the profile and parses it into SellerInfo,
 * and the other sends updated fields and hands back the raw reply.
 */
package com.qualedex.application.http.task;

import com.qualedex.application.http.base.BaseTask;
import com.qualedex.application.model.SellerInfo;
import app.util2.JsonUtils;

public interface SellerTask {

	/**
	 * 卖家个人信息获取
	 */
	public static class SellerInfoTask extends BaseTask<SellerInfo> {

		/**
		 * Sends no parameters; the body is parsed directly as one SellerInfo object.
		 */
		@Override
		public SellerInfo parseResponse(String t) {
			return JsonUtils.parseObject(t, SellerInfo.class);
		}

		@Override
		public String onCreateUrl() {
			return "http://api.example/android/User/SellerInfo";
		}
	}

	/**
	 * 卖家个人信息修改
	 */
	public static class SellerUpdateTask extends BaseTask<String> {

		public SellerUpdateTask(String title, String mobile, String qq, String beizhu, String address, String type, String logo) {
			mRequestParams.put("title", title);
			mRequestParams.put("sex", mobile);
			mRequestParams.put("phone", qq);
			mRequestParams.put("qq", beizhu);
			mRequestParams.put("email", address);
			mRequestParams.put("shop_url", type);
			mRequestParams.put("address", logo);
		}

		@Override
		public String parseResponse(String t) {
			// The reply is returned unparsed, so the caller decides whether the update succeeded.
			return t;
		}

		@Override
		public String onCreateUrl() {
			return "http://api.example/android/User/SellerUpdate";
		}
	}
	

}

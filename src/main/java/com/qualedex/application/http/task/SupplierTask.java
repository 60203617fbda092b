/*
 * Builds the supplier-profile requests: the update task sends the given fields and hands back the
 * raw reply, and the info task sends no parameters and parses the body as one SupplierInfo object.
 */
package com.qualedex.application.http.task;

import com.qualedex.application.http.base.BaseTask;
import com.qualedex.application.model.SupplierInfo;
import app.util2.JsonUtils;

public interface SupplierTask {

	/**
	 * 供应商个人信息修改
	 */
	public static class SupplierUpdateTask extends BaseTask<String> {

		public SupplierUpdateTask(String title, String mobile, String qq, String beizhu) {
			mRequestParams.put("title", title);
			mRequestParams.put("phone", mobile);
			mRequestParams.put("qq", qq);
			mRequestParams.put("address", beizhu);
		}

		@Override
		public String parseResponse(String t) {
			// The reply is returned unparsed, so the caller decides whether the update succeeded.
			return t;
		}

		@Override
		public String onCreateUrl() {
			return "http://api.example/android/User/SupplierUpdate";
		}
	}

	/**
	 * 供应商个人信息获取
	 */
	public static class SupplierInfoTask extends BaseTask<SupplierInfo> {

		@Override
		public SupplierInfo parseResponse(String t) {
			return JsonUtils.parseObject(t, SupplierInfo.class);
		}

		@Override
		public String onCreateUrl() {
			return "http://api.example/android/User/SupplierInfo";
		}
	}
}

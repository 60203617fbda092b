/*
 * Builds the requests for the photography-service endpoints, one nested BaseTask subclass per
 * call. Each constructor fills the inherited mRequestParams, onCreateUrl names the fixed endpoint,
 * and parseResponse turns the raw body into a model once BaseTask has fetched it. The paged tasks
 * share one shape: the body is a JSON object whose total becomes the Group's total size and whose
 * items array is handed to JsonUtils.parseArray. None of these tasks override getMethod, so all of
 * them use whatever method BaseTask sends by default.
 */
package com.qualedex.application.http.task;

import com.qualedex.application.http.base.BaseTask;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.model.Notice;
import com.qualedex.application.model.NoticeGroup;
import com.qualedex.application.model.Photography;
import com.qualedex.application.model.PhotographyService;
import app.util2.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface PhotographyTask {

	/**
	 * 摄影服务商品列表
	 */
	public static class PhotographyServiceListTask extends BaseTask<Group<PhotographyService>> {

		/**
		 * Page size is fixed at 20, so callers page by index only; the category_id argument is
		 * sent under the key uid.
		 */
		public PhotographyServiceListTask(int pageIndex, String category_id) {
			mRequestParams.put("page", pageIndex);
			mRequestParams.put("pageSize", 20);
			mRequestParams.put("uid", category_id);
		}

		@Override
		public Group<PhotographyService> parseResponse(String t) {
			// The Group is created before parsing so that a body that is not a JSON object still
			// yields a Group, not null: the JSONObject constructor throws first, nothing is set,
			// and the stack trace is only printed.
			Group<PhotographyService> result = new Group<PhotographyService>();
			try {
				JSONObject jsonObject = new JSONObject(t);
				// optInt gives 0 when total is absent, so a reply without it reports a total size
				// of zero whatever items holds.
				result.setTotalSize(jsonObject.optInt("total"));
				List<PhotographyService> list = JsonUtils.parseArray(jsonObject.optString("items"),
						PhotographyService.class);
				result.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		public String onCreateUrl() {
			return "http://api.example/android/Sheying/ProductList";
		}
	}
	
	/**
	 * 摄影服务商品详情
	 */
	public static class PhotographyServiceDetailTask extends BaseTask<PhotographyService> {

		public PhotographyServiceDetailTask(String uid) {
			mRequestParams.put("id", uid);
		}

		@Override
		public PhotographyService parseResponse(String t) {
			// The whole body is the product object itself, with no total/items wrapper to unwrap.
			return JsonUtils.parseObject(t, PhotographyService.class);
		}

		@Override
		public String onCreateUrl() {
			return "http://api.example/android/Sheying/ProductDetail";
		}
	}
	
	/**
	 * 摄影服务通知
	 */
	public static class PhotographyNoticeTask extends BaseTask<NoticeGroup<Notice>> {

		public PhotographyNoticeTask(String uid) {
			mRequestParams.put("uid", uid);
			// Only one notice per page is requested; the reply carries a separate latestNotice
			// object beside the notices array, and both are parsed from the same JSONObject.
			mRequestParams.put("pageSize", 1);
		}

		@Override
		public NoticeGroup<Notice> parseResponse(String t) {
			NoticeGroup<Notice> result = new NoticeGroup<Notice>();
			try {
				JSONObject jsonObject = new JSONObject(t);
				Notice item = JsonUtils.parseObject(jsonObject.optString("latestNotice"), Notice.class);
				result.setLatestNotice(item);
				List<Notice> list = JsonUtils.parseArray(jsonObject.optString("notices"), Notice.class);
				result.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		public String onCreateUrl() {
			return "http://api.example/android/Sheying/Notice";
		}
	}
	
	/**
	 * 获取摄影服务市场列表
	 */
	public static class PhotographyMarketTask extends BaseTask<Group<KeyValue>> {

		/**
		 * No constructor adds parameters, so the market list is fetched with an empty parameter
		 * set.
		 */
		@Override
		public Group<KeyValue> parseResponse(String t) {
			Group<KeyValue> result = new Group<KeyValue>();
			try {
				JSONObject jsonObject = new JSONObject(t);
				result.setTotalSize(jsonObject.optInt("total"));
				List<KeyValue> list = JsonUtils.parseArray(jsonObject.optString("items"), KeyValue.class);
				result.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		public String onCreateUrl() {
			return "http://api.example/android/Sheying/Market";
		}
	}
	
	/**
	 * 摄影服务详情
	 */
	public static class PhotographyDetailTask extends BaseTask<Photography> {

		public PhotographyDetailTask(String uid) {
			mRequestParams.put("uid", uid);
		}

		@Override
		public Photography parseResponse(String t) {
			return JsonUtils.parseObject(t, Photography.class);
		}

		@Override
		public String onCreateUrl() {
			return "http://api.example/android/Sheying/SheyingDetail";
		}
	}
	
	/**
	 * 摄影服务列表
	 */
	public static class PhotographyListTask extends BaseTask<Group<Photography>> {

		/**
		 * The id argument goes out as where and model as sort; page size is fixed at 20, as in the
		 * service product list.
		 */
		public PhotographyListTask(int page, String id,String model) {
			mRequestParams.put("page", page);
			mRequestParams.put("pageSize", 20);
			mRequestParams.put("where", id);
			mRequestParams.put("sort",model);
		}

		@Override
		public Group<Photography> parseResponse(String t) {
			Group<Photography> result = new Group<Photography>();
			try {
				JSONObject jsonObject = new JSONObject(t);
				result.setTotalSize(jsonObject.optInt("total"));
				List<Photography> list = JsonUtils.parseArray(jsonObject.optString("items"),
						Photography.class);
				result.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		public String onCreateUrl() {
			return "http://api.example/android/Sheying/SheyingList";
		}
	}
}

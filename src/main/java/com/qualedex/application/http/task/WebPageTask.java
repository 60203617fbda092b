package com.qualedex.application.http.task;

import com.qualedex.application.http.base.BaseTask;
import com.qualedex.component.network.RequestParams;

import android.app.Activity;

import app.merchant.AppNavigator;

/**
 * Task for an arbitrary URL: setHttpUrl must be called before the task is used, or onCreateUrl
 * returns null.
 */
public class WebPageTask extends BaseTask<String> {

	private String mHttpUrl;

	public void setHttpUrl(String url) {
		mHttpUrl = url;
	}

	public void setParam(String key, String value) {
		mRequestParams.put(key, value);
	}

	/**
	 * Builds a GET-style URL, always adding "?", even when there are no parameters.
	 */
	public String getRequestUrl(){
		RequestParams requestParams = buildRequestParams();
		return onCreateUrl()+"?"+requestParams.getParamString();
	}

	/**
	 * Opens the page in the app's web view: the URL as set, with the params added when there are
	 * any.
	 */
	public void open(Activity activity) {
		AppNavigator.openWebPage(activity, mRequestParams.getUrlParams().isEmpty() ? onCreateUrl() : getRequestUrl());
	}

	@Override
	public String onCreateUrl() {
		return mHttpUrl;
	}

	@Override
	public String parseResponse(String result) {
		return result;
	}

}

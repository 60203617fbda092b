package com.qualedex.application.http.task;

import com.qualedex.application.http.base.BaseTask;

/**
 * Posts over plain http, unlike the https endpoints in UserTask.
 */
public class WeixinRecordTask extends BaseTask<String> {
	 public  WeixinRecordTask(String id, String images){
		 super();
		 this.mRequestParams.put("id",id);
		 this.mRequestParams.put("images",images);
	 }
	@Override
	public String onCreateUrl() {
		return "http://app.service.example/android/Weixin/WeixinRecord";
	}

	@Override
	public String parseResponse(String result) {
		return result;
	}
}

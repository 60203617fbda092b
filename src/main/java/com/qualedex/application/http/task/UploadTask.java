/*
 * Supports a two-step upload: GetUploadUrlTask asks the server for an upload URL for a file type
 * and returns the raw reply, which the caller can then pass to UploadImageTask to post a local
 * file there.
 */
package com.qualedex.application.http.task;

import com.qualedex.application.http.base.BaseTask;

import java.io.File;
import java.io.FileNotFoundException;

public interface UploadTask {

	/**
	 * 获取上传文件URL
	 */
	public static class GetUploadUrlTask extends BaseTask<String> {

		/**
		 * The no-argument form defaults type to img.
		 */
		public GetUploadUrlTask(){
			mRequestParams.put("type", "img");
		}
		
		public GetUploadUrlTask(String type) {
			mRequestParams.put("type", type);
		}
		
		@Override
		public String parseResponse(String t) {
			return t;
		}
		
		@Override
		public String onCreateUrl() {
			return "http://api.example/android/User/GetUploadUrl";
		}
	}
	
	/**
	 * 上传文件
	 */
	public static class UploadImageTask extends BaseTask<String> {
		private String url;
		
		public UploadImageTask(String url, String filePath) {
			this.url = url;
			try {
				mRequestParams.put("file", new File(filePath));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public String parseResponse(String t) {
			return t;
		}
		
		@Override
		public String onCreateUrl() {
			return url;
		}
	}
}

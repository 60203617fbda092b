/*
 * Builds the search-related requests: filter menus, category properties, top keywords,
 * suggestions, image search and home icons. Each nested BaseTask subclass sets its parameters in
 * its constructor, returns a fixed or type-chosen URL from onCreateUrl and parses the body with
 * JsonUtils. Most replies are bare JSON arrays or a single object; only the image search unwraps
 * total and items into a Group.
 */
package com.qualedex.application.http.task;

import com.qualedex.application.http.base.BaseTask;
import com.qualedex.application.model.FilterMenu;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.IcoItems;
import com.qualedex.application.model.Product;
import com.qualedex.application.model.PropsKeyValue;
import com.qualedex.application.model.Suggest;
import app.util2.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface SearchTask {
	
	public static class SearchFilterMenuTask extends BaseTask<FilterMenu> {
		
		public static final int TYPE_PRODUCT = 1;
		public static final int TYPE_SUPPLIER = 2;

		/**
		 * Used only to choose the URL; it is never sent as a request parameter.
		 */
		private int type;
		
		public SearchFilterMenuTask(int type) {
			this.type = type;
		}
		
		@Override
		public FilterMenu parseResponse(String t) {
			return JsonUtils.parseObject(t, FilterMenu.class);
		}
		
		@Override
		public String onCreateUrl() {
			// Only TYPE_PRODUCT (1) selects the product menu; TYPE_SUPPLIER and any other value
			// fall through to the supplier menu, so an unknown type such as 0 still requests
			// SupplierFilterMenu.
			if (TYPE_PRODUCT == type) {
				return "http://api.example/android/Search/FilterMenu";
			} else {
				return "http://api.example/android/Search/SupplierFilterMenu";
			}
		}
	}

	public static class SearchFilterMenuPropTask extends BaseTask<List<PropsKeyValue>> {

		/**
		 * Sent as GET with cid as given; the reply is a bare array of PropsKeyValue entries.
		 */
		public SearchFilterMenuPropTask(String cid) {
			mRequestParams.put("cid", cid);
		}

		@Override
		public List<PropsKeyValue> parseResponse(String t) {
			return JsonUtils.parseArray(t, PropsKeyValue.class);
		}

		@Override
		public String getMethod() {
			return "GET";
		}

		@Override
		public String onCreateUrl() {
			return "http://api.example/android/Search/Prop";
		}
	}


	/**
	 * Takes no parameters; the GET reply is a bare JSON array of strings.
	 */
	public static class SearchKeywordTask extends BaseTask<List<String>> {

		@Override
		public List<String> parseResponse(String t) {
			return JsonUtils.parseArray(t, String.class);
		}

		@Override
		public String getMethod() {
			return "GET";
		}

		@Override
		public String onCreateUrl() {
			return "http://api.example/android/Search/TopSearchQueries";
		}
	}	

	public static class SearchSuggestTask extends BaseTask<List<Suggest>> {

		public SearchSuggestTask(String key) {
			mRequestParams.put("key", key);
		}
		
		@Override
		public List<Suggest> parseResponse(String t) {
			return JsonUtils.parseArray(t, Suggest.class);
		}

		@Override
		public String onCreateUrl() {
			return "http://api.example/android/Search/Suggest";
		}
	}

	/**
	 * 客户以图搜索商品列表
	 */
	public static class ProductImg extends BaseTask<Group<Product>> {

		/**
		 * Values for the sort argument; the constructor does not check it, so any string is sent
		 * as given.
		 */
		public static final String DEFAULT = "default";
		public static final String popularityDESC = "popularityDESC";
		public static final String priceASC = "priceASC";
		public static final String priceDESC = "priceDESC";

		/**
		 * The where argument is sent as img, and this search pages by 10 rather than the 20 used
		 * elsewhere.
		 */
		public ProductImg(String where, String sort, int pageIndex) {
			mRequestParams.put("img", where);
			mRequestParams.put("sort", sort);
			mRequestParams.put("page", pageIndex);
			mRequestParams.put("pageSize", 10);
		}

		@Override
		public Group<Product> parseResponse(String t) {
			Group<Product> result = new Group<Product>();
			try {
				JSONObject jsonObject = new JSONObject(t);
				result.setTotalSize(jsonObject.optInt("total"));
				List<Product> list = JsonUtils.parseArray(jsonObject.optString("items"), Product.class);
				result.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		public String onCreateUrl() {
			return "http://api.example/android/Search/imgSearch";
		}
	}


	/**
	 * 首页图标
	 */
	public static class HomeIcoItems extends BaseTask<List<IcoItems>> {


		@Override
		public List<IcoItems> parseResponse(String t) {
			return JsonUtils.parseArray(t,IcoItems.class);
		}

		@Override
		public String getMethod() {
			return "GET";
		}

		@Override
		public String onCreateUrl() {
			return "http://api.example/android/Search/IcoItems";
		}
	}
}

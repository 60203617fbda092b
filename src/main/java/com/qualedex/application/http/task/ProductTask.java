/*
 * Builds the requests for the product endpoints: adverts, followed products, complaints, download
 * logs, following, search, detail, paged lists, categories and publishing to shops. Each nested
 * BaseTask subclass puts its arguments into the inherited mRequestParams in its constructor, names
 * a fixed URL in onCreateUrl and converts the body in parseResponse. Tasks typed String hand the
 * raw body back unparsed for the caller to interpret. List tasks either parse a bare JSON array or
 * read total and items from a wrapping object into a Group; only the tasks that override getMethod
 * are sent as GET.
 */
package com.qualedex.application.http.task;

import com.qualedex.application.K3Application;
import com.qualedex.application.http.base.BaseTask;
import com.qualedex.application.http.model.ProductAdvertListResponse;
import com.qualedex.application.http.model.PublishResultResponse;
import com.qualedex.application.model.FollowProductGroup;
import com.qualedex.application.model.FollowProductMenu;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.Product;
import com.qualedex.application.model.ProductCategory;
import com.qualedex.application.model.ProductDownloadLog;
import com.qualedex.application.model.Shop;
import app.filter.UserManager;
import app.util2.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface ProductTask {

	/**
	 * 获取商品广告列表
	 */
	public static class ProductAdvertListTask extends BaseTask<ProductAdvertListResponse> {

		@Override
		public ProductAdvertListResponse parseResponse(String t) {
			// The body is parsed straight into ProductAdvertListResponse, with no total/items
			// unwrapping here.
			return JsonUtils.parseObject(t, ProductAdvertListResponse.class);
		}
		
		@Override
		public String onCreateUrl() {
			return "http://api.example/android/Advert/AdvertList";
		}
	}


	/**
	 * 客户关注商品列表
	 */
	public static class FollowProductListTask extends BaseTask<FollowProductGroup<Product>> {

		/**
		 * The fourth argument is sent as price_range and the fifth as category_id; page size is
		 * fixed at 20.
		 */
		public FollowProductListTask(int pageIndex, String sort, String status, String cid, String uid) {
			mRequestParams.put("sort", sort);
			mRequestParams.put("status", status);
			mRequestParams.put("price_range", cid);
			mRequestParams.put("category_id", uid);
			mRequestParams.put("page", pageIndex);
			mRequestParams.put("pageSize", 20);
		}

		/**
		 * Delegates to the five-argument form for filters and paging, then adds keyword, so this
		 * variant differs only by that one parameter.
		 */
		public FollowProductListTask(int pageIndex, String keyword, String sort, String status, String priceRange, String categoryId) {
			this(pageIndex, sort, status, priceRange, categoryId);
			mRequestParams.put("keyword", keyword);
		}

		@Override
		public FollowProductGroup<Product> parseResponse(String t) {
			// Besides total and items, the reply's categorys array is parsed into
			// FollowProductMenu entries; all three come from one JSONObject, so a body that is not
			// a JSON object leaves all three unset and only prints the stack trace.
			FollowProductGroup<Product> result = new FollowProductGroup<Product>();
			try {
				JSONObject jsonObject = new JSONObject(t);
				result.setTotalSize(jsonObject.optInt("total"));
				List<Product> list = JsonUtils.parseArray(jsonObject.optString("items"), Product.class);
				result.setList(list);
				List<FollowProductMenu> menu = JsonUtils.parseArray(jsonObject.optString("categorys"), FollowProductMenu.class);
				result.setCategorys(menu);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		public String onCreateUrl() {
			return "http://api.example/android/User/FollowProductList";
		}
	}
	
	/**
	 * 客户投诉类型获取
	 */
	public static class ProductComplainTypeTask extends BaseTask<Group<String>> {

		@Override
		public Group<String> parseResponse(String t) {
			// Same total/items unwrapping as the other Group tasks, but each item is a plain
			// string.
			Group<String> result = new Group<String>();
			try {
				JSONObject jsonObject = new JSONObject(t);
				result.setTotalSize(jsonObject.optInt("total"));
				List<String> list = JsonUtils.parseArray(jsonObject.optString("items"), String.class);
				result.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		public String onCreateUrl() {
			return "http://api.example/android/Product/ComplainType";
		}
	}
	
	/**
	 * 投诉
	 */
	public static class ProductComplainTask extends BaseTask<String> {
		
		/**
		 * id, type and content are sent as given; the reply comes back raw, so the caller must
		 * judge success from it.
		 */
		public ProductComplainTask(String id, String type, String content) {
			mRequestParams.put("id", id);
			mRequestParams.put("type", type);
			mRequestParams.put("content", content);
		}
		
		@Override
		public String parseResponse(String t) {
			return t;
		}
		
		@Override
		public String onCreateUrl() {
			return "http://api.example/android/Product/Complain";
		}
	}

	/**
	 * 商品下载记录获取
	 */
	public static class ProductDownloadLogTask extends BaseTask<List<ProductDownloadLog>> {

		public ProductDownloadLogTask(String id) {
			mRequestParams.put("id", id);
		}

		@Override
		public List<ProductDownloadLog> parseResponse(String t) {
			// The body is expected to be a bare JSON array of log entries, not an object with
			// total/items.
			return JsonUtils.parseArray(t, ProductDownloadLog.class);
		}

		@Override
		public String onCreateUrl() {
			return "http://api.example/android/Product/DownloadLog";
		}
	}

	/**
	 * 客户关注商品
	 */
	public static class ProductFollowTask extends BaseTask<String> {

		/**
		 * The user id is read from the application's UserManager when the task is constructed, not
		 * when it is sent; with no logged-in user, uid is sent as the string 0.
		 */
		public ProductFollowTask(String id, int state) {
			mRequestParams.put("state", state);
			mRequestParams.put("id", id);
			UserManager userManager = K3Application.getInstance().getUserManager();
			mRequestParams.put("uid", userManager.getUser() != null ? userManager.getUser().getUser_id() : "0");
		}

		@Override
		public String parseResponse(String t) {
			return t;
		}

		@Override
		public String onCreateUrl() {
			return "http://api.example/android/Product/Follow";
		}
	}

	/**
	 * 商品搜索
	 */
	public static class ProductSearchTask extends BaseTask<Group<Product>> {

		/**
		 * All three overloads send page and a fixed pageSize of 20 to the same endpoint and differ
		 * only in filters; this one sends uid and key.
		 */
		public ProductSearchTask(int pageIndex, String key, String uid) {
			mRequestParams.put("uid", uid);
			mRequestParams.put("key", key);
			mRequestParams.put("page", pageIndex);
			mRequestParams.put("pageSize", 20);
		}
		
		/**
		 * Adds the where argument under the key state on top of the first overload's parameters.
		 */
		public ProductSearchTask(int pageIndex, String key, String uid, int where) {
			mRequestParams.put("uid", uid);
			mRequestParams.put("key", key);
			mRequestParams.put("state", where);
			mRequestParams.put("page", pageIndex);
			mRequestParams.put("pageSize", 20);
		}

		/**
		 * Here the last argument, query, is what goes out as uid, while sort, category_id, prop
		 * and district are added; any null argument is passed to put as it is.
		 */
		public ProductSearchTask(int pageIndex, String key, String sort, String categoryId, String prop, String district, String query) {
			mRequestParams.put("uid", query);
			mRequestParams.put("key", key);
			mRequestParams.put("sort", sort);
			mRequestParams.put("category_id", categoryId);
			mRequestParams.put("prop", prop);
			mRequestParams.put("district", district);
			mRequestParams.put("page", pageIndex);
			mRequestParams.put("pageSize", 20);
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
			return "http://api.example/android/Search/ProductSearch";
		}
	}
	
	/**
	 * 商品详情
	 */
	public static class ProductDetailTask extends BaseTask<Product> {

		public ProductDetailTask(String where) {
			mRequestParams.put("id", where);
		}

		@Override
		public Product parseResponse(String t) {
			return JsonUtils.parseObject(t, Product.class);
		}

		@Override
		public String onCreateUrl() {
			return "http://api.example/android/product/ProductDetail";
		}
	}

	/**
	 * 商品列表
	 */
	public static class ProductListTask extends BaseTask<Group<Product>> {

		/**
		 * Type codes accepted by putType, which maps each one to the string sent in the type
		 * parameter.
		 */
		public static final int DEFAULT = 1;
		public static final int NEW = 2;
		public static final int HOMEPAGE = 3;
		public static final int CATEGORY = 4;

	    /**
	     * The only constructor that lets the caller choose pageSize; it sends no uid, where, sort
	     * or cat.
	     */
	    public ProductListTask(int type, int pageIndex, int pageSize) {
	        putType(type);
	        mRequestParams.put("page", pageIndex);
	        mRequestParams.put("pageSize", pageSize);
	    }
	    
		/**
		 * The shorter overloads pass null for uid and then for cat, so every path ends in the
		 * six-argument constructor and put is always called for those keys.
		 */
		public ProductListTask(int type, int pageIndex, String where, String sort) {
			this(type, pageIndex, where, sort, null);
		}

		public ProductListTask(int type, int pageIndex, String where, String sort, String uid) {
			this(type, pageIndex, where, sort, uid, null);
		}

		public ProductListTask(int type, int pageIndex, String where, String sort, String uid, String cat) {
			putType(type);
			mRequestParams.put("uid", uid);
			mRequestParams.put("where", where);
			mRequestParams.put("sort", sort);
			mRequestParams.put("cat", cat);
			mRequestParams.put("page", pageIndex);
			mRequestParams.put("pageSize", 20);
		}

		/**
		 * Maps a type code to its string, for example CATEGORY (4) becomes category; a code
		 * outside 1 to 4 matches no case, and the type parameter is left out entirely.
		 */
		private void putType(int type) {
			switch (type) {
			case DEFAULT:
				mRequestParams.put("type", "default");
				break;
			case NEW:
				mRequestParams.put("type", "new");
				break;
			case HOMEPAGE:
				mRequestParams.put("type", "homePage");
				break;
			case CATEGORY:
				mRequestParams.put("type", "category");
				break;
			}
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

		/** The backend serves product/ProductList on GET, as ProductService.requestProductList asks for it. */
		@Override
		public String getMethod() {
			return "GET";
		}

		@Override
		public String onCreateUrl() {
			return "http://api.example/android/product/ProductList";
		}
	}

	/**
	 * 获取商品分类
	 */
	public static class ProductCategoryTask extends BaseTask<Group<ProductCategory>> {

		/**
		 * Takes no parameters and is sent as GET; the reply uses the same total/items wrapper as
		 * the list tasks.
		 */
		@Override
		public Group<ProductCategory> parseResponse(String t) {
			Group<ProductCategory> result = new Group<ProductCategory>();
			try {
				JSONObject jsonObject = new JSONObject(t);
				result.setTotalSize(jsonObject.optInt("total"));
				List<ProductCategory> list = JsonUtils.parseArray(jsonObject.optString("items"), ProductCategory.class);
				result.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		public String getMethod() {
			return "GET";
		}

		@Override
		public String onCreateUrl() {
			return "http://api.example/android/Product/Category";
		}
	}


	/**
	 * 快速铺货：把信息发布到所选店铺，shops 为店铺列表的 JSON
	 */
	public static class FastPublishTask extends BaseTask<List<PublishResultResponse>> {

		/**
		 * shops must already be a JSON string of the target shops; it is sent unchanged as
		 * publish_shops.
		 */
		public FastPublishTask(String productId, String shops) {
			mRequestParams.put("product_id", productId);
			mRequestParams.put("publish_shops", shops);
		}

		@Override
		public List<PublishResultResponse> parseResponse(String t) {
			// The reply is parsed as a bare JSON array of PublishResultResponse entries.
			return JsonUtils.parseArray(t, PublishResultResponse.class);
		}

		@Override
		public String onCreateUrl() {
			return "https://backend.example/android/Publish/fast";
		}
	}

	/**
	 * 可铺货的店铺
	 */
	public static class PublishShopsTask extends BaseTask<List<Shop>> {

		/**
		 * Sent as GET with only product_id; the reply is a bare JSON array of Shop.
		 */
		public PublishShopsTask(String productId) {
			mRequestParams.put("product_id", productId);
		}

		@Override
		public List<Shop> parseResponse(String t) {
			return JsonUtils.parseArray(t, Shop.class);
		}

		@Override
		public String getMethod() {
			return "GET";
		}

		@Override
		public String onCreateUrl() {
			return "https://backend.example/android/Publish/get_shops";
		}
	}
}

package com.qualedex.application.http.task;

import com.qualedex.application.http.base.BaseTask;
import com.qualedex.application.model.User;
import app.util2.JsonUtils;

/**
 * Each nested class is one request: its constructor fills mRequestParams with the form fields,
 * onCreateUrl names the endpoint and parseResponse turns the response body into the task's result
 * type.
 */
public interface UserTask {

	/**
	 * 登录
	 */
	static class LoginTask extends BaseTask<User> {
		public LoginTask(String username, String password) {
			super();
			this.mRequestParams.put("username", username);
			this.mRequestParams.put("password", password);
		}

		@Override
		public User parseResponse(String result) {
			return JsonUtils.parseObject(result, User.class);
		}

		@Override
		public String onCreateUrl() {
			return "https://app.service.example/android/User/Login";
		}
	}

	/**
	 * 登录 短信验证码
	 */
	static class SmsCodeLogin extends BaseTask<User> {
		/**
		 * Posts to the same Login endpoint as LoginTask, so only the parameter names (mobile and
		 * code instead of username and password) distinguish an SMS login.
		 */
		public SmsCodeLogin(String mobile, String code) {
			super();
			this.mRequestParams.put("mobile", mobile);
			this.mRequestParams.put("code", code);
		}

		@Override
		public User parseResponse(String result) {
			return JsonUtils.parseObject(result, User.class);
		}

		@Override
		public String onCreateUrl() {
			return "https://app.service.example/android/User/Login";
		}
	}

	/**
	 * 微信登录
	 * 
	 * @parm openid 用户唯一标识
	 * @parm nickname 用户名
	 * @parm sex 用户性别
	 * @parm avatar 用户头像链接
	 * @parm username 用户名
	 * @parm password 密码
	 *
	 */
	class WeixinLogin extends BaseTask<User> {
		/**
		 * Sends both the third-party profile and a username and password on one request, so one
		 * call can carry login and account linking; arguments are put in as given.
		 */
		public WeixinLogin(String openid, String nickname, String sex, String avatar,
							  String username, String password) {
			super();
			this.mRequestParams.put("openid", openid);
			this.mRequestParams.put("nickname", nickname);
			this.mRequestParams.put("sex", sex);
			this.mRequestParams.put("avatar", avatar);
			this.mRequestParams.put("username", username);
			this.mRequestParams.put("password", password);
		}

		public WeixinLogin(String openid, String unionid, String nickname, String sex, String avatar,
						   String username, String password) {
			this(openid, nickname, sex, avatar, username, password);
			this.mRequestParams.put("unionid", unionid);
		}

		@Override
		public User parseResponse(String result) {
			return JsonUtils.parseObject(result, User.class);
		}

		@Override
		public String onCreateUrl() {
			return "https://app.service.example/android/User/weixinLogin";
		}
	}

	/**
	 * QQ登录
	 * 
	 * @parm openid 	用户唯一标识
	 * @parm nickname 用户名
	 * @parm sex 		用户性别
	 * @parm avatar 	用户头像链接
	 * @parm username 用户名
	 * @parm password 密码
	 * 
	 */
	class QQLogin extends BaseTask<User> {
		/**
		 * Same parameter set as WeixinLogin; only the endpoint differs.
		 */
		public QQLogin(String openid, String nickname, String sex, String avatar,
						   String username, String password) {
			super();
			this.mRequestParams.put("openid", openid);
			this.mRequestParams.put("nickname", nickname);
			this.mRequestParams.put("sex", sex);
			this.mRequestParams.put("avatar", avatar);
			this.mRequestParams.put("username", username);
			this.mRequestParams.put("password", password);
		}

		@Override
		public User parseResponse(String result) {
			return JsonUtils.parseObject(result, User.class);
		}

		@Override
		public String onCreateUrl() {
			return "https://app.service.example/android/User/qqLogin";
		}
	}
	
	/**
	 * 注册
	 * 
	 * @param username 用户名
	 * @param password 密码
	 * @param mobile 手机
	 * @param code 手机验证码
	 * @param weixin 微信
	 */
	static class RegisterSellerTask extends BaseTask<User> {
		public RegisterSellerTask(String username, String password, String mobile, 
									 String code, String weixin) {
			super();
			this.mRequestParams.put("username", username);
			this.mRequestParams.put("password", password);
			this.mRequestParams.put("mobile", mobile);
			this.mRequestParams.put("code", code);
			// The weixin argument is sent under the key "qq", so the value the server reads as qq
			// is the one the caller passed as weixin.
			this.mRequestParams.put("qq", weixin);
		}

		@Override
		public User parseResponse(String result) {
			return JsonUtils.parseObject(result, User.class);
		}

		@Override
		public String onCreateUrl() {
			return "https://app.service.example/android/User/SellerSignup";
		}
	}

	/**
	 * 注册
	 * 
	 * @param password 密码
	 * @param mobile 手机
	 * @param code 手机验证码
	 */
	static class RegisterSupplierTask extends BaseTask<User> {
		/**
		 * The password is sent twice, as password and repassword, so the two always match on the
		 * client side.
		 */
		public RegisterSupplierTask(String password, String mobile,	String code,
									String company, String brand, String address, String contact, String weixin) {
			super();
			this.mRequestParams.put("password", password);
			this.mRequestParams.put("repassword", password);
			this.mRequestParams.put("mobile", mobile);
			this.mRequestParams.put("code", code);
			// Argument names and request keys differ here: company goes out as title and contact
			// goes out as qq, while weixin keeps its own key.
			this.mRequestParams.put("title", company);
			this.mRequestParams.put("brand", brand);
			this.mRequestParams.put("address", address);
			this.mRequestParams.put("qq", contact);
			this.mRequestParams.put("weixin", weixin);
		}

		@Override
		public User parseResponse(String result) {
			return JsonUtils.parseObject(result, User.class);
		}

		@Override
		public String onCreateUrl() {
			return "https://app.service.example/android/User/SupplierSignup";
		}
	}

	/**
	 * 手机绑定
	 *
	 * @param mobile 手机号
	 * @param code 短信验证码
	 */
	static class MobileBind extends BaseTask<String> {
		public MobileBind(String mobile, String code) {
			super();
			this.mRequestParams.put("mobile", mobile);
			this.mRequestParams.put("code", code);
		}

		@Override
		public String parseResponse(String result) {
			// Returns the raw response body; callers interpret it themselves.
			return result;
		}

		@Override
		public String onCreateUrl() {
			return "https://app.service.example/android/User/mobileBind";
		}
	}

	/**
	 * 绑定手机修改
	 *
	 * @param old_mobile 旧手机号
	 * @param mobile 手机号
	 * @param code 验证码
	 */
	static class MobileChange extends BaseTask<String> {
		public MobileChange(String old_mobile, String mobile, String code) {
			super();
			this.mRequestParams.put("old_mobile", old_mobile);
			this.mRequestParams.put("mobile", mobile);
			this.mRequestParams.put("code", code);
		}

		@Override
		public String parseResponse(String result) {
			return result;
		}

		@Override
		public String onCreateUrl() {
			return "https://app.service.example/android/User/mobileChange";
		}
	}
	

	/**
	 * 手机号码修改
	 *
	 * @param old_mobile 原手机号
	 * @param new_mobile 新手机号
	 * @param passwd 密码
	 */
	static class MobileChangePwd extends BaseTask<String> {
		/**
		 * The password key here is passwd, unlike password in the other tasks.
		 */
		public MobileChangePwd(String old_mobile, String new_mobile, String passwd) {
			super();
			this.mRequestParams.put("old_mobile", old_mobile);
			this.mRequestParams.put("new_mobile", new_mobile);
			this.mRequestParams.put("passwd", passwd);
		}

		@Override
		public String parseResponse(String result) {
			return result;
		}

		@Override
		public String onCreateUrl() {
			return "https://app.service.example/android/User/change_mobile_pwd";
		}
	}

	/**
	 * 重置密码
	 *
	 * @param mobile 手机号
	 * @param password 密码
	 * @param code 验证码
	 */
	static class ForgetPassword extends BaseTask<String> {
		public ForgetPassword(String mobile, String password, String code) {
			super();
			this.mRequestParams.put("mobile", mobile);
			this.mRequestParams.put("password", password);
			this.mRequestParams.put("code", code);
		}

		@Override
		public String parseResponse(String result) {
			return result;
		}

		@Override
		public String onCreateUrl() {
			return "https://app.service.example/android/User/ForgetPassword";
		}
	}

	/**
	 * 用户信息修改
	 * 
	 * @param avatar
	 */
	class UserModifyAvatarTask extends BaseTask<String> {
		/**
		 * Shares the infoUpdate endpoint with UserModifyPasswordTask; the type field tells the
		 * server which change is meant.
		 */
		public UserModifyAvatarTask(String avatar) {
			super();
			this.mRequestParams.put("type", "avatar");
			this.mRequestParams.put("avatar", avatar);
		}

		@Override
		public String parseResponse(String result) {
			return result;
		}

		@Override
		public String onCreateUrl() {
			return "https://app.service.example/android/User/infoUpdate";
		}
	}

	/**
	 * 用户信息修改
	 * 
	 * @param oldPassword
	 * @param password
	 */
	class UserModifyPasswordTask extends BaseTask<String> {
		public UserModifyPasswordTask(String oldPassword, String password) {
			super();
			this.mRequestParams.put("type", "password");
			this.mRequestParams.put("old_password", oldPassword);
			this.mRequestParams.put("password", password);
		}

		@Override
		public String parseResponse(String result) {
			return result;
		}

		@Override
		public String onCreateUrl() {
			return "https://app.service.example/android/User/infoUpdate";
		}
	}

	/**
	 * 获取验证码
	 *
	 * @param mobile 手机号
	 * @param type
	 */
	class UserGetVerifyCodeTask extends BaseTask<String> {
		public UserGetVerifyCodeTask(String mobile, String type) {
			super();
			this.mRequestParams.put("mobile", mobile);
			this.mRequestParams.put("type", type);
		}

		/**
		 * Same as the two-argument form plus a picture code, for when the server asks for an image
		 * check before sending an SMS code.
		 */
		public UserGetVerifyCodeTask(String mobile, String type, String pic_code) {
			super();
			this.mRequestParams.put("mobile", mobile);
			this.mRequestParams.put("type", type);
			this.mRequestParams.put("pic_code", pic_code);
		}

		@Override
		public String parseResponse(String result) {
			return result;
		}

		@Override
		public String onCreateUrl() {
			return "https://app.service.example/android/User/GetVlCode";
		}
	}

	/**
	 * 验证码验证
	 * 
	 * @param code 验证码
	 */
	class UserCheckVerifyCodeTask extends BaseTask<String> {
		public UserCheckVerifyCodeTask(String mobile, String code) {
			super();
			this.mRequestParams.put("mobile", mobile);
			this.mRequestParams.put("code", code);
		}

		@Override
		public String parseResponse(String result) {
			return result;
		}

		@Override
		public String onCreateUrl() {
			return "https://app.service.example/android/User/VerifyCode";
		}
	}

	/**
	 * 获取用户信息
	 */
	class UserInfoTask extends BaseTask<User> {

		/**
		 * Sends no parameters of its own; anything the server needs to identify the user comes
		 * from what BaseTask adds.
		 */
		public UserInfoTask() {
			super();
		}

		@Override
		public User parseResponse(String result) {
			return JsonUtils.parseObject(result, User.class);
		}

		@Override
		public String onCreateUrl() {
			return "https://app.service.example/android/User/UserInfo";
		}
	}

	/**
	 * 是否已绑定
	 */
	class Isbind extends BaseTask<User> {
		/**
		 * The type parameter tells the server which login platform the openid belongs to.
		 */
		public Isbind(String openid, String type) {
			super();
			this.mRequestParams.put("openid", openid);
			this.mRequestParams.put("type", type);
		}

		public Isbind(String openid, String unionid, String type) {
			this(openid, type);
			this.mRequestParams.put("unionid", unionid);
		}

		@Override
		public User parseResponse(String result) {
			return JsonUtils.parseObject(result, User.class);
		}

		@Override
		public String onCreateUrl() {
			return "https://app.service.example/android/User/isbind";
		}
	}


	/**
	 * 从昵称中获取手机号码
	 *
	 * @param name 昵称
	 * @param pic_code 图片验证码
	 */
	class GetMobileByUsernameCodeTask extends BaseTask<String> {
		public GetMobileByUsernameCodeTask(String name, String pic_code) {
			super();
			this.mRequestParams.put("name", name);
			this.mRequestParams.put("pic_code", pic_code);
		}

		@Override
		public String parseResponse(String result) {
			return result;
		}

		@Override
		public String onCreateUrl() {
			return "https://app.service.example/android/User/get_user_by_uname";
		}
	}

	/**
	 * 取消账号
	 *
	 * @param replay_mobile 手机号码
	 * @param reason 取消理由
	 */
	class CancelAccountTask extends BaseTask<String> {
		public CancelAccountTask(String replay_mobile, String reason) {
			super();
			this.mRequestParams.put("replay_mobile", replay_mobile);
			// The reason always gets the suffix "--来⾃app"; a null reason becomes the text "null"
			// followed by that suffix.
			this.mRequestParams.put("reason", reason + "--来⾃app");
		}

		@Override
		public String parseResponse(String result) {
			return result;
		}

		@Override
		public String onCreateUrl() {
			return "https://app.service.example/android/User/Cancel";
		}
	}

	/**
	 * 余额检测
	 */
	class CheckUserBalance extends BaseTask<String> {
		/**
		 * Takes no parameters and hands back the raw body.
		 */
		public CheckUserBalance() {
			super();
		}

		@Override
		public String parseResponse(String result) {
			return result;
		}

		@Override
		public String onCreateUrl() {
			return "https://app.service.example/android/User/check_user_balance";
		}
	}


	/**
	 * 店招检测：检查店铺名称是否已被其他供货商使用，通过时返回服务器给出的店招文字
	 */
	class CheckShopNameTask extends BaseTask<String> {
		public CheckShopNameTask(String name) {
			super();
			this.mRequestParams.put("value", name);
			this.mRequestParams.put("type", "title");
		}

		@Override
		public String parseResponse(String result) {
			return result;
		}

		@Override
		public String onCreateUrl() {
			return "https://backend.example/android/user/supplierRepeatCheck";
		}
	}
}

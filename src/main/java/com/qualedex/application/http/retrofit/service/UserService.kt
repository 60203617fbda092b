/*
 * Declares the Retrofit service for the user and account backend, with one suspend method per HTTP
 * endpoint. The endpoints cover login, registration, verification codes, profile and certification
 * updates, ID card and business license OCR, and merchant lookup. Retrofit builds the
 * implementation at runtime. Each POST sends its arguments as a url-encoded form body, and each
 * GET sends them as query parameters. The response body is parsed into the type argument of
 * GenericResponse. Every method ends with a @Tag SequenceToken parameter whose default is
 * SessionContext.current(). That token is attached to the OkHttp request as a tag keyed by its
 * type, so interceptors or adapters on the client can read it, but it is not written into the URL
 * or body.
 */
package com.qualedex.application.http.retrofit.service

import app.net.SessionContext
import app.sync.SequenceToken
import com.google.gson.JsonElement
import com.evrafen.basic.net.retrofit.GenericResponse
import com.qualedex.application.http.model.IDCardInfoResponse
import com.qualedex.application.http.model.LicenseInfoResponse
import com.qualedex.application.model.LoginDevice
import com.qualedex.application.model.Merchant
import com.qualedex.application.model.SupperValue
import com.qualedex.application.model.User
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Tag

interface UserService {

    /**
     * Takes no query or body arguments, only the tag. Which user's info comes back therefore
     * depends on whatever session state the client stack adds to the request, not on anything in
     * this declaration. The result is parsed as a User, the same model returned by the login and
     * registration calls.
     */
    @GET("user/UserInfoV2")
    suspend fun requestUserInfo(
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<User>

    /**
     * 查询会员账户余额
     */
    @FormUrlEncoded
    @POST("User/check_user_balance")
    suspend fun requestCheckUserBalance(
        @FieldMap fields: Map<String, String> = emptyMap(),
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<String>

    /**
     * 检查登录 token
     */
    @FormUrlEncoded
    @POST("user/check_token")
    suspend fun requestLoginCheckToken(
        @FieldMap fields: Map<String, String> = emptyMap(),
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<Boolean>

    /**
     * 用户注销/退出
     */
    @FormUrlEncoded
    @POST("User/Logout")
    suspend fun requestLogout(
        @FieldMap fields: Map<String, String> = emptyMap(),
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<String>

    /**
     * 设置推送消息
     *
     * @param isMessagePush 0,1 是否接接手推送消息
     */
    @FormUrlEncoded
    @POST("User/set_message_push")
    suspend fun requestPushMessageSetting(
        @Field("is_message_push") isMessagePush: Int,
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<String>

    /**
     * 获取登陆设备列表
     */
    @FormUrlEncoded
    @POST("User/LoginDeviceList")
    suspend fun requestLoginDeviceList(
        @FieldMap fields: Map<String, String> = emptyMap(),
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<List<LoginDevice>>

    /**
     * 移除登陆设备
     *
     * @param address 设备地址
     */
    @FormUrlEncoded
    @POST("User/RemoveLoginDevice")
    suspend fun requestRemoveLoginDevice(
        @Field("address") address: String,
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<String>

    /**
     * 发送反馈
     */
    @FormUrlEncoded
    @POST("User/suggestion")
    suspend fun requestFeedback(
        @Field("content") content: String,
        @Field("mobile") mobile: String,
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<String>

    /**
     * 注销账号
     *
     * @param replay_mobile  登陆凭证、账号
     * @param reason 注销原因
     */
    @FormUrlEncoded
    @POST("User/Cancel")
    suspend fun requestCancelAccount(
        @Field("replay_mobile") replay_mobile: String,
        @Field("reason") reason: String,
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<String>

    /**
     * 通过用户名和图片验证码获取手机号码
     */
    @GET("User/get_user_by_uname")
    suspend fun requestMobileByUsernameCode(
        @Query("name") name: String,
        @Query("pic_code") picCode: String,
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<String>

    /**
     * 获取需要审核字段
     */
    @GET("supplier/info_modify_block")
    suspend fun requestSupplierInfoModifyBlock(
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<List<SupperValue>>

    /**
     * 短信登录或注册
     *
     * @param mobile 手机号码
     * @param code 短信验证码
     */
    @FormUrlEncoded
    @POST("User/Login")
    suspend fun requestSmsLogin(
        @Field("mobile") mobile: String,
        @Field("code") code: String,
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<User>


    /**
     * 是否绑定过
     *
     * @param openid openid
     * @param unionid unionid
     * @param type 绑定类型
     */
    @FormUrlEncoded
    @POST("User/isbind")
    suspend fun requestIsBind(
        @Field("openid") openid: String,
        @Field("unionid") unionid: String,
        @Field("type") type: String,
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<User>


    /**
     * 绑定手机
     *
     * @param mobile 手机号码
     * @param code 验证码
     */
    @FormUrlEncoded
    @POST("User/mobileBind")
    suspend fun requestBindMobile(
        @Field("mobile") mobile: String,
        @Field("code") code: String,
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<String>


    /**
     * 微信登录
     *
     * @param openid 微信openid
     * @param unionid 微信unionid
     */
    @FormUrlEncoded
    @POST("User/weixinLogin")
    suspend fun requestWeixinLogin(
        @Field("openid") openid: String,
        @Field("unionid") unionid: String,
        @Field("nickname") nickname: String,
        @Field("sex") sex: String,
        @Field("avatar") avatar: String,
        @Field("username") username: String,
        @Field("password") password: String,
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<User>


    /**
     * qq登录
     *
     * @param openid QQ openid
     */
    @FormUrlEncoded
    @POST("User/qqLogin")
    suspend fun requestQqLogin(
        @Field("openid") openid: String,
        @Field("nickname") nickname: String,
        @Field("sex") sex: String,
        @Field("avatar") avatar: String,
        @Field("username") username: String,
        @Field("password") password: String,
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<User>


    /**
     * 普通用户登录
     *
     * @param username 账号
     * @param password 登录密码
     */
    @FormUrlEncoded
    @POST("User/Login")
    suspend fun requestLogin(
        @Field("username") username: String,
        @Field("password") password: String,
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<User>

    /**
     * 普通用户注册
     *
     * @param username 账号
     * @param password 登录密码
     * @param mobile 手机号码
     * @param code 验证码
     * @param qq qq
     */
    @FormUrlEncoded
    @POST("User/SellerSignup")
    suspend fun requestRegisterSeller(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("mobile") mobile: String,
        @Field("code") code: String,
        @Field("qq") qq: String,
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<User>

    /**
     * 商家用户注册
     *
     * @param password 登录密码
     * @param repassword 重复密码
     * @param mobile 手机号码
     * @param code 验证码
     */
    @FormUrlEncoded
    @POST("User/SupplierSignup")
    suspend fun requestRegisterSupplier(
        @Field("password") password: String,
        @Field("repassword") repassword: String,
        @Field("mobile") mobile: String,
        @Field("code") code: String,
        @Field("title") title: String,
        @Field("brand") brand: String,
        @Field("address") address: String,
        @Field("qq") qq: String,
        @Field("weixin") weixin: String, //微信
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<User>

    /**
     * 获取验证码
     *
     * @param mobile 手机号码
     * @param type 短信验证码类型
     * @param picCode 图片验证码
     */
    @FormUrlEncoded
    @POST("User/GetVlCode")
    suspend fun requestVerifyCode(
        @Field("mobile") mobile: String,
        @Field("type") type: String,
        @Field("pic_code") picCode: String,
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<String>

    /**
     * 检查验证码是否正确
     *
     * @param mobile 手机号码
     * @param code 短信验证码
     */
    @FormUrlEncoded
    @POST("User/VerifyCode")
    suspend fun requestCheckVerifyCode(
        @Field("mobile") mobile: String,
        @Field("code") code: String,
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<String>


    /**
     * 普通用户忘记密码
     *
     * @param mobile 手机号码
     * @param password 登录密码
     * @param code 短信验证码
     */
    @FormUrlEncoded
    @POST("User/ForgetPassword")
    suspend fun requestForgetPassword(
        @Field("mobile") mobile: String,
        @Field("password") password: String,
        @Field("code") code: String,
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<User?>


    /**
     * 个人账号验证码和身份证信息完善
     */
    @FormUrlEncoded
    @POST("User/SellerCertifyInfo")
    suspend fun requestSellerCertifyInfo(
        @Field("card_face") card_face: String,
        @Field("card_back") card_back: String,
        @Field("card_hold") card_hold: String,
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<String>


    /**
     * 修改个人头像
     *
     * @param avatar 头像
     * @param type avatar, mobile, password
     */
    @FormUrlEncoded
    @POST("User/infoUpdate")
    suspend fun requestModifyAvatar(
        @Field("avatar") avatar: String,
        @Field("type") type: String = "avatar",
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<JsonElement>


    /**
     * 修改个人密码
     *
     * @param type avatar, mobile, password
     */
    @FormUrlEncoded
    @POST("User/infoUpdate")
    suspend fun requestModifyPassword(
        @Field("type") type: String = "password",
        @Field("old_password") old_password: String,
        @Field("password") password: String,
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<JsonElement>

    /**
     * 修改手机号码
     *
     * @param old_mobile
     * @param new_mobile
     * @param passwd
     */
    @FormUrlEncoded
    @POST("User/change_mobile_pwd")
    suspend fun requestChangeMobilePassword(
        @Field("old_mobile") old_mobile: String,
        @Field("new_mobile") new_mobile: String,
        @Field("passwd") passwd: String,
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<String>


    //region OCR 识别

    /**
     * 身份证识别
     */
    @FormUrlEncoded
    @POST("User/OcrIdCard")
    suspend fun requestOcrIdCard(
        @Field("url") url: String,
        @Field("side") side: String,
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<IDCardInfoResponse>

    /**
     * 营业执照识别
     */
    @FormUrlEncoded
    @POST("User/OcrBusinessLicense")
    suspend fun requestOcrBusinessLicense(
        @Field("url") url: String,
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<LicenseInfoResponse>
    //endregion


    /**
     * 商家账号用户资料修改
     */
    @FormUrlEncoded
    @POST("User/SellerUpdate")
    suspend fun requestSellerUpdate(
        @Field("title") title: String,
        @Field("sex") sex: String,
        @Field("phone") phone: String,
        @Field("qq") qq: String,
        @Field("email") email: String,
        @Field("shop_url") shop_url: String,
        @Field("address") address: String,
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<String>

    /**
     * 更新认证信息，未传的字段为 null
     */
    @FormUrlEncoded
    @POST("supplier/update_certification_info")
    suspend fun requestUpdateSellerCertifyInfo(
        @Field("contact") contact: String? = null, // 联系人
        @Field("card_number") card_number: String? = null, // 证件号码
        @Field("avatar_expired_at") avatar_expired_at: String? = null, // 证件到期时间
        @Field("avatar") avatar: String? = null, // 证件照片
        @Field("avatar_badge") avatar_badge: String? = null, // 证件正面照
        @Field("avatar_handle") avatar_handle: String? = null, // 手持证件号照片
        @Field("license") license: String? = null, // 营业执照照片
        @Field("license_name") license_name: String? = null, // 营业执照照片名称
        @Field("license_title") license_title: String? = null, // 公司名
        @Field("license_address") license_address: String? = null, // 公司地址
        @Field("license_code") license_code: String? = null, // 统一社会信用代码
        @Field("license_type") license_type: Int? = null, // 营业类型
        @Field("license_expired_at") license_expired_at: String? = null, // 到期时间
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<String>



    /**
     * Posts exactly thirteen form fields, and all of them are non-null. Every field is therefore
     * always present in the body, even as an empty string, unlike requestUpdateSellerCertifyInfo
     * where unset fields are omitted. The Kotlin parameter names do not match the wire names. For
     * example, idPics is sent as "IDpics", businessPics as "businesspics", and idcardNumber as
     * "idcard_number". Renaming a parameter changes nothing on the wire, but editing an annotation
     * string changes the field the server receives. The Int type is form-encoded through its
     * string form, so 2 is sent as type=2.
     */
    @FormUrlEncoded
    @POST("User/SupplierCertifyInfo")
    suspend fun requestSupplierCertifyInfo(
        @Field("IDpics") idPics: String,
        @Field("idBadgePic") idBadgePic: String,
        @Field("idHandlePic") idHandlePic: String,
        @Field("idExpiredAt") idExpiredAt: String,
        @Field("contact") contact: String,
        @Field("idcard_number") idcardNumber: String,
        @Field("businesspics") businessPics: String,
        @Field("name") name: String,
        @Field("title") title: String,
        @Field("address") address: String,
        @Field("code") code: String,
        @Field("type") type: Int,
        @Field("expired_at") expiredAt: String,
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<String>

    /**
     * Sends seven required string fields, including store_pics and both mobile and phone. Because
     * none of them is nullable, each field is always posted. A caller that means to keep a value
     * must pass that value again rather than leave it out. Compare requestSellerUpdate, which
     * posts to User/SellerUpdate with title, sex, phone, qq, email, shop_url and address, and has
     * no mobile or store_pics field.
     */
    @FormUrlEncoded
    @POST("User/SupplierUpdate")
    suspend fun requestSupplierUpdate(
        @Field("title") title: String,
        @Field("brand") brand: String,
        @Field("mobile") mobile: String,
        @Field("phone") phone: String,
        @Field("qq") qq: String,
        @Field("address") address: String,
        @Field("store_pics") storePics: String, // 店铺图片
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<String>

    /**
     * The type field defaults to "title". A call such as requestSupplierRepeatCheck("Acme")
     * therefore posts value=Acme&type=title, while callers checking a different attribute pass
     * their own type string as the second argument. The path is relative, so it resolves against
     * the Retrofit base URL. It is spelled with a lowercase "user/" here, whereas most of the
     * other endpoints use "User/".
     */
    @FormUrlEncoded
    @POST("user/supplierRepeatCheck")
    suspend fun requestSupplierRepeatCheck(
        @Field("value") value: String,
        @Field("type") type: String = "title",
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<String>

    /**
     * The uid is sent as a query parameter and URL-encoded by Retrofit. Passing "42", for example,
     * requests Supplier/SupplierDetail?uid=42 relative to the base URL. The body is parsed as a
     * Merchant rather than a User, and this is the only method here that returns that model.
     */
    @GET("Supplier/SupplierDetail")
    suspend fun requestMerchantDetail(
        @Query("uid") uid: String,
        @Tag sequenceToken: SequenceToken? = SessionContext.current(),
    ): GenericResponse<Merchant>
}

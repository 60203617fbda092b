/*
 * Collects the endpoint addresses the app calls as string constants, plus two nested groups of
 * fixed key strings. Most addresses are built by appending a path to BASE_URL, so they all move
 * together when the base changes; a few web-page addresses are written out in full and do not. The
 * class has no methods or mutable state: every field is a static final string formed from
 * literals, which Java treats as a compile-time constant, so classes that read it embed the text
 * itself. After editing any value here, rebuild every class that uses it.
 */
package com.qualedex.application.http;

/**
 * Holds only static constants and needs no instance, though the default public constructor still
 * allows one to be made.
 */
public class HttpClientApi {
    /**
     * Ends with a slash because every relative path below starts without one, so BASE_URL +
     * "User/SellerInfo" gives the base followed by User/SellerInfo with a single separator.
     * Dropping the trailing slash would glue the base's last segment onto every path.
     */
    public static final String BASE_URL = "https://api.tradeapp.example/android/";

    public final static String URL_USER_SellerInfo = BASE_URL + "User/SellerInfo";     //获取商户个人消息
    public final static String URL_PRODUCT_ComplainType = BASE_URL + "Product/ComplainType";     //获取投诉类型

    public final static String URL_SEARCH_KEYWORD = BASE_URL + "Search/TopSearchQueries";       //推荐关键字 
    public final static String URL_ADVERTISEMENT = BASE_URL + "Advert/Carousel";                //轮播图
    public final static String URL_PRODUCT_Complain = BASE_URL + "Product/Complain";            //信息投诉


    /**
     * URI paths are case-sensitive, and the casing here is not uniform: product/ProductList and
     * product/ProductDetail are lower case, while Product/Category and Product/Follow are not.
     * Keep each path exactly as written, since changing its case gives a different URL.
     */
    public final static String URL_PRODUCT_LIST = BASE_URL + "product/ProductList";                    //信息列表信息

    /**
     * The MERCHANT constants resolve to supplier paths, so URL_MERCHANT_LIST is
     * supplier/SupplierList and URL_MERCHANT_DETAIL is Supplier/SupplierDetail. When tracing a
     * request, search for the path text as well as the constant name.
     */
    public final static String URL_MERCHANT_LIST = BASE_URL + "supplier/SupplierList";                 //商家列表
    public final static String URL_Product_DownloadLog = BASE_URL + "Product/DownloadLog";      //信息下载记录
    public final static String URL_MERCHANT_DETAIL = BASE_URL + "Supplier/SupplierDetail";             //商家详情
    public final static String URL_MERCHANT_Notice = BASE_URL + "Supplier/Notice";                     //商家公告
    public final static String URL_MERCHANT_Follow = BASE_URL + "Supplier/Follow";                     //商家关注
    public final static String URL_MERCHANT_check_certified = BASE_URL + "Supplier/check_certified";  //check商家认证权限

    public final static String URL_Ali_ProductList = BASE_URL + "Ali/ProductList";                     //请求阿里代发信息列表
    public final static String URL_Ali_Publish = BASE_URL + "Ali/Publish";                             //请求阿里上架

    public final static String URL_Taobao_ProductList = BASE_URL + "Taobao/ProductList";               //请求淘宝货源列表
    public final static String URL_Taobao_Publish = BASE_URL + "Taobao/Publish";                       //发布淘宝货源

    public final static String URL_Weixin_WeixinRecord = BASE_URL + "Weixin/WeixinRecord";            //获取微商号
    public final static String URL_Weixin_ProductList = BASE_URL + "Weixin/ProductList";              //请求微信代发信息列表
    public final static String URL_Weixin_Publish = BASE_URL + "Weixin/Publish";                       //发布微信货源

    public final static String URL_SEARCH_FILTERMENU = BASE_URL + "Search/FilterMenu";          //请求筛选信息 
    public final static String URL_SEARCH_IcoItems = BASE_URL + "Search/IcoItems";
    public final static String URL_SEARCH_Product = BASE_URL + "Search/ProductSearch";                              //信息搜索
    public final static String URL_SEARCH_Prop = BASE_URL + "Search/Prop";
    public final static String URL_SEARCH_SupplierFilterMenu = BASE_URL + "Search/SupplierFilterMenu";          //请求商家筛选信息 

    public final static String URL_USER_AuthList = BASE_URL + "User/AuthList";                  //取审核商家列表

    public final static String URL_Advert_Activity = BASE_URL + "Advert/Activity";              //请求活动信息
    public final static String URL_Advert_Coupon = BASE_URL + "Advert/Coupon";                  //请求优惠券信息 
    public final static String URL_Advert_AdvertClick = BASE_URL + "Advert/AdvertClick";        //点击广告 广告统计
    public final static String URL_Advert_AdvertList = BASE_URL + "Advert/AdvertList";          //获取广告列表数据 
    public final static String URL_Advert_ItemList = BASE_URL + "Advert/ItemList";              //获取列表广告
    public final static String URL_Advert_Order = BASE_URL + "Advert/Order";                    //订单广告

    public final static String URL_EXPRESS_LIST = BASE_URL + "Express/ExpressList";             //快递代发列表
    public final static String URL_EXPRESS_AgentList = BASE_URL + "Express/AgentList";          //快递代理商列表
    public final static String URL_EXPRESS_AgentDetail = BASE_URL + "Express/AgentDetail";      //快递代理商详情

    /**
     * Written as a full address rather than BASE_URL plus a path, so it points at a different host
     * and stays unchanged when BASE_URL is edited.
     */
    public final static String URL_WEB_privocy_agreement = "https://notice.tradeapp.example/privocy.html";     //隐私协议
    /**
     * Unlike the page addresses around it, this one is built from BASE_URL, so it follows the base
     * when that changes.
     */
    public final static String URL_WEB_tools_agreement = BASE_URL + "default/tools/agreement";    //协议

    /**
     * These four share a host and path prefix with each other but not with BASE_URL, and each
     * literal repeats that prefix, so moving them means editing all four.
     */
    public final static String URL_WEB_renlano_taobao_user = "https://api.tradeapp.example/other/order/taobao_user.html";         //淘宝绑定协议
    public final static String URL_WEB_renlano_voucher = "https://api.tradeapp.example/other/order/voucher.html";               //微信验证
    public final static String URL_WEB_renlano_order_list = "https://api.tradeapp.example/other/order/order_list.html";         //正在代发的订单
    public final static String URL_WEB_renlano_dispatch_bill = "https://api.tradeapp.example/other/order/dispatch_bill.html";   //物流单号提交

    /**
     * Named like a web page but built like the API endpoints, from BASE_URL and Thread/index.
     */
    public final static String URL_WEB_ThreadIndex = BASE_URL + "Thread/index";     //话题列表


    //search
    public final static String URL_SEARCH_SUGGEST = BASE_URL + "Search/Suggest";       //搜索建议
    public final static String URL_SEARCH_imgSearch = BASE_URL + "Search/imgSearch";       //图片识别 

    /**
     * The appended path carries its own api/v1 segments, so the result nests them below the base:
     * BASE_URL followed by api/v1/image/idcard. URL_OcrIdCard further down is a separate User path
     * under the same base.
     */
    public final static String URL_GET_ICARD_INFO = BASE_URL + "api/v1/image/idcard";       //识别身份证

    public final static String URL_INFORMATION_LIST = BASE_URL + "Information/InformationList";       //资讯
    public final static String URL_INFORMATION_Detail = BASE_URL + "Information/InformationDetail";
    public final static String URL_INFORMATION_Category = BASE_URL + "Information/Category";

    public final static String URL_PRODUCT_DETAIL = BASE_URL + "product/ProductDetail";
    public final static String URL_PRODUCT_Category = BASE_URL + "Product/Category";                        //信息分类
    public final static String URL_PRODUCT_Follow = BASE_URL + "Product/Follow";                         //信息关注 
    public final static String URL_PRODUCT_ProductDescription = BASE_URL + "Product/ProductDescription"; //详情协议

    public final static String URL_RENLANO_LIST = BASE_URL + "Renlano/RenlanoList";                                //代发列表
    public final static String URL_RENLANO_Detail = BASE_URL + "Renlano/RenlanoDetail";
    public final static String URL_RENLANO_Follow = BASE_URL + "Renlano/Follow";

    //摄影
    public final static String URL_PHOTOGRAPHY_LIST = BASE_URL + "Sheying/SheyingList";                                //摄影列表
    /**
     * The photography constants use the Sheying segment. The service pair,
     * URL_PHOTOGRAPHY_SERVICE_LIST and URL_PHOTOGRAPHY_SERVICE_DETAIL, use the same prefix with
     * ProductList and ProductDetail, so both groups sit under Sheying.
     */
    public final static String URL_PHOTOGRAPHY_DETAIL = BASE_URL + "Sheying/SheyingDetail";
    public final static String URL_PHOTOGRAPHY_Market = BASE_URL + "Sheying/Market";      //行情列表
    public final static String URL_PHOTOGRAPHY_Notice = BASE_URL + "Sheying/Notice";      //摄影公告 
    public final static String URL_PHOTOGRAPHY_ProductDescription = BASE_URL + "Sheying/ProductDescription";     //摄影详情协议

    //摄影服务
    public final static String URL_PHOTOGRAPHY_SERVICE_LIST = BASE_URL + "Sheying/ProductList";                                //摄影服务列表
    public final static String URL_PHOTOGRAPHY_SERVICE_DETAIL = BASE_URL + "Sheying/ProductDetail";

    public final static String URL_USER_REGISTER_Supplier = BASE_URL + "User/SupplierSignup";  //商家注册
    public final static String URL_USER_REGISTER_SELLER = BASE_URL + "User/SellerSignup";//代理、老板注册


    public final static String URL_USER_LOGIN = BASE_URL + "User/Login";
    /**
     * The path is spelled GetVlCode, while the constant name ends in GetVlCod, so a search for one
     * spelling will not find the other.
     */
    public final static String URL_USER_GetVlCod = BASE_URL + "User/GetVlCode";
    public final static String URL_USER_UserInfo = BASE_URL + "User/UserInfo";

    public final static String URL_USER_infoUpdate = BASE_URL + "User/infoUpdate";              //修改基本信息
    public final static String URL_USER_SellerUpdate = BASE_URL + "User/SellerUpdate";          //修改商户信息
    public final static String URL_USER_SupplierUpdate = BASE_URL + "User/SupplierUpdate";      //修改供货商信息
    public final static String URL_USER_SupplierInfo = BASE_URL + "User/SupplierInfo";          //获取供货商认证信息
    public final static String URL_USER_ContactUs = BASE_URL + "User/ContactUs";                //联系我们


    public final static String URL_USER_change_mobile_pwd = BASE_URL + "User/change_mobile_pwd";        //修改登录密码
    public final static String URL_USER_ActiveSeller = BASE_URL + "User/ActiveSeller";              //激活商户
    public final static String URL_USER_AboutUs = BASE_URL + "User/AboutUs";                        //关于我们

    public final static String URL_USER_ForgetPassword = BASE_URL + "User/ForgetPassword";          //忘记密码
    public final static String URL_USER_Cancel = BASE_URL + "User/Cancel";                          //注销账号

    public final static String URL_USER_weixinLogin = BASE_URL + "User/weixinLogin";                //微信登录
    public final static String URL_USER_VerifyMobile = BASE_URL + "User/VerifyMobile";              //验证手机号
    public final static String URL_USER_VerifyCode = BASE_URL + "User/VerifyCode";                  //验证验证码
    public final static String URL_USER_get_user_by_uname = BASE_URL + "User/get_user_by_uname";    //获取用户信息

    public final static String URL_USER_check_user_balance = BASE_URL + "User/check_user_balance";  //check用户余额是否足够
    public final static String URL_USER_qqLogin = BASE_URL + "User/qqLogin";                        //qq login
    public final static String URL_USER_Follow_Product_List = BASE_URL + "User/FollowProductList";  //关注列表
    public final static String URL_USER_Follow_MERCHANT_List = BASE_URL + "User/FollowSupplierList";  //关注商家列表

    public final static String URL_USER_suggestion = BASE_URL + "User/suggestion";                  //意见反馈

    public final static String URL_USER_NewProduct = BASE_URL + "User/NewProduct";                  //新增信息数量 
    public final static String URL_USER_ProductList = BASE_URL + "User/ProductList";                //更新发布信息
    public final static String URL_USER_Notice_List = BASE_URL + "User/NoticeList";                 //公告列表
    public final static String URL_USER_OrderNotice = BASE_URL + "User/OrderNotice";                 //取代发订单

    public final static String URL_USER_isbind = BASE_URL + "User/isbind";                          //是否绑定
    public final static String URL_USER_mobileBind = BASE_URL + "User/mobileBind";                  //绑定手机号
    public final static String URL_USER_mobileChange = BASE_URL + "User/mobileChange";              //更改手机号
    /**
     * The constant name and the path differ: URL_PUSH_SETTING resolves to User/set_message_push.
     */
    public final static String URL_PUSH_SETTING = BASE_URL + "User/set_message_push";               //推送设置

    public final static String URL_OcrIdCard = BASE_URL + "User/OcrIdCard";                         //识别身份证
    public final static String URL_OcrBusinessLicense = BASE_URL + "User/OcrBusinessLicense";       //识别营业执照
    public final static String URL_SupplierCertifyInfo = BASE_URL + "User/SupplierCertifyInfo";     //供货商认证信息
    public final static String URL_GetUploadUrl = BASE_URL + "User/GetUploadUrl";                   //获取上传路径

    public final static String URL_Utils_notice = BASE_URL + "Utils/notice";                        //获取通知
    public final static String URL_Utils_Scanner = BASE_URL + "Utils/Scanner";                       //扫码
    public final static String URL_Utils_captcha = BASE_URL + "Utils/captcha";
    public final static String URL_Utils_ExtensionMenu = BASE_URL + "Utils/ExtensionMenu";          //功能列表

    /**
     * Despite the WEB in its name, this is an API path under BASE_URL, like URL_OrderAdd and
     * URL_OrderSubmit below it.
     */
    public final static String URL_WEB_OrderList = BASE_URL + "Order/OrderList";                    //订单列表
    public final static String URL_OrderAdd = BASE_URL + "Order/Add";                                //新增订单
    public final static String URL_OrderSubmit = BASE_URL + "Order/Submit";                         //提交订单

    public final static String URL_Upgrade_check = BASE_URL + "Upgrade/check";                                //获取版本信息
    /**
     * This path begins with lower-case upgrade, while the line above uses Upgrade; keep both as
     * written, because URI paths are case-sensitive.
     */
    public final static String URL_open_screen_advert = BASE_URL + "upgrade/open_screen_advert";                     //获取开屏广告


    //condition
    public interface WhereKey {
        /**
         * cat, category and category_id are three different strings, so choosing the wrong one
         * produces a different key.
         */
        String cat = "cat";
        String category = "category";
        String category_id = "category_id";
        String district = "district";
        String key = "key";
        String price_range = "price_range";
        String prop = "prop";
        String status = "status";
        String uid = "uid";
        String brand = "brand";
        String time_bucket = "time_bucket";
        String supplier_type = "supplier_type";
    }

    /**
     * These are interface constants too, implicitly public static final, but here the values are
     * lower-case words that differ from the field names; for example, TYPE_SHEYING holds sheying.
     */
    public interface AgreementType {
        String TYPE_SELLER = "seller";         //商户
        String TYPE_SUPPLIER = "supplier";     //供货商
        String TYPE_SHEYING = "sheying";       //摄影
        String TYPE_RENLANO = "renlano";           //代发
    }
}

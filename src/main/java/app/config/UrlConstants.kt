/*
 * Holds the app's server addresses, each built once when the object is first used, starting from
 * the configured API host. Most endpoint addresses append a path to baseUrl, while the HTML pages
 * append a path to rootUrl, which is the same host with its path reset. @JvmField exposes each
 * value to Java as a plain field. getUrlForType picks an agreement or description address from
 * AppConfig by a type key.
 */
package app.config

import android.net.Uri
import app.res.AppConfig

object UrlConstants {

    @JvmField
    val baseUrl: String = AppConfig.apiHost
    @JvmField
    val rootUrl: String = Uri.parse(baseUrl)
        .buildUpon()
        .encodedPath("/")
        .clearQuery()
        .fragment(null)
        .build()
        .toString()

    /**
     * Paths are appended with no separator of their own, so these addresses are only well formed
     * when baseUrl ends with a slash.
     */
    @JvmField
    val productListUrl: String = baseUrl + "User/ProductList"
    @JvmField
    val authListUrl: String = baseUrl + "User/AuthList"
    @JvmField
    val orderNoticeUrl: String = baseUrl + "User/OrderNotice"
    @JvmField
    val contactUsUrl: String = baseUrl + "User/ContactUs"
    @JvmField
    val aboutUsUrl: String = baseUrl + "User/AboutUs"
    @JvmField
    val advertOrderUrl: String = baseUrl + "Advert/Order"
    @JvmField
    val advertItemListUrl: String = baseUrl + "Advert/ItemList"
    @JvmField
    val advertActivityUrl: String = baseUrl + "Advert/Activity"
    @JvmField
    val supplierCouponUrl: String = baseUrl + "supplier/Coupon"
    @JvmField
    val productDescriptionUrl: String = baseUrl + "Sheying/ProductDescription"
    @JvmField
    val orderSubmitUrl: String = baseUrl + "Order/Submit"
    @JvmField
    val orderListUrl: String = baseUrl + "Order/OrderList"
    @JvmField
    val agreementUrl: String = baseUrl + "default/tools/agreement"
    @JvmField
    val activeSellerUrl: String = baseUrl + "User/ActiveSellerV2"
    @JvmField
    val alipayCardUrl: String = baseUrl + "Wuliao/alipay_card"
    @JvmField
    val supplierNewbieUrl: String = baseUrl + "User/suppliernewbiepage"
    @JvmField
    val supplierHolidayUrl: String = baseUrl + "User/supplier_holiday"
    @JvmField
    val supplierServiceFeePayUrl: String = baseUrl + "User/supplierServiceFeePay"
    @JvmField
    val authErpUrl: String = baseUrl + "user/auth_erp_huoyuanwai"

    /**
     * Built on rootUrl, so these pages sit at the host root no matter what path baseUrl carries.
     */
    @JvmField
    val orderListHtmlUrl: String = rootUrl + "other/order/order_list.html"
    @JvmField
    val taobaoUserHtmlUrl: String = rootUrl + "other/order/taobao_user.html"
    @JvmField
    val dispatchBillHtmlUrl: String = rootUrl + "other/order/dispatch_bill.html"
    @JvmField
    val voucherHtmlUrl: String = rootUrl + "other/order/voucher.html"
    @JvmField
    val equipmentManagementUrl: String = rootUrl + "dist/#/equipment_management/index"

    @JvmStatic
    fun getUrlForType(type: String): String {
        // "supplier" and "seller" share one agreement, and any key not listed returns an empty
        // string.
        return when (type) {
            "supplier", "seller" -> AppConfig.webMerchantRegisterAgreement
            "renlano" -> AppConfig.webRenlanoServiceDescription
            "credit_deposit" -> AppConfig.webCreditDepositAgreement
            "platform_disclaimer" -> AppConfig.webPlatformDisclaimer
            "technical_service" -> AppConfig.webTechnicalServiceAgreement
            else -> ""
        }
    }
}

/*
 * Maps product status codes, login and option flags, and server error codes to enum outcomes for
 * the product screens, and wraps share and order fields in small value classes. It holds no state;
 * in every when block the branch order sets priority, so reordering changes results for inputs
 * that match several branches.
 */
package com.qualedex.application.ui.product

internal class ProductPublishPolicy {
    fun createShareRequest(
        title: String?,
        content: String?,
        url: String?,
        imageUrl: String?
    ): ShareRequest = ShareRequest(title, content, url, imageUrl)

    fun resolveAvailability(
        status: Int,
        hasMerchant: Boolean,
        hasSize: Boolean,
        hasColor: Boolean
    ): Availability = when {
        // A delisted status wins over any merchant or option flags; options are shown only when
        // both size and color exist.
        ProductStatusHelper.isDelisted(status) -> Availability.DELISTED
        !hasMerchant -> Availability.MERCHANT_REQUIRED
        hasSize && hasColor -> Availability.SHOW_OPTIONS
        else -> Availability.SPECIFICATION_REQUIRED
    }

    /**
     * Only statuses 1 to 3 select a delivery mode; any other value, including 0 or a negative one,
     * gives NONE.
     */
    fun resolveDeliveryMode(status: Int): DeliveryMode = when (status) {
        1 -> DeliveryMode.ADD_ORDER
        2 -> DeliveryMode.DIRECT_SHIP
        3 -> DeliveryMode.MERCHANT_ADDRESS
        else -> DeliveryMode.NONE
    }

    fun resolveAuthAction(isLoggedIn: Boolean): AuthAction = if (isLoggedIn) {
        AuthAction.REQUEST
    } else {
        AuthAction.LOGIN_REQUIRED
    }

    fun resolveReenableMode(hasUpdate: Boolean): ReenableMode = if (hasUpdate) {
        ReenableMode.UPDATE_AND_BROADCAST
    } else {
        ReenableMode.REENABLE_ONLY
    }

    fun resolveErrorPrompt(
        code: Int,
        hasContactInfo: Boolean,
        hasMessage: Boolean
    ): ErrorPrompt = when (code) {
        // Codes 0 and 200 share one branch where contact info takes precedence over a message.
        0,
        200 -> if (hasContactInfo) {
            ErrorPrompt.CONTACT_INFO
        } else if (hasMessage) {
            ErrorPrompt.MESSAGE
        } else {
            ErrorPrompt.NONE
        }

        101 -> ErrorPrompt.CAPTCHA_REQUIRED
        // For 111 the same flags give RETRY_LATER instead of CONTACT_INFO, e.g. hasContactInfo
        // true yields RETRY_LATER here but CONTACT_INFO for 200.
        111 -> if (hasContactInfo) {
            ErrorPrompt.RETRY_LATER
        } else if (hasMessage) {
            ErrorPrompt.MESSAGE
        } else {
            ErrorPrompt.NONE
        }

        else -> if (hasMessage) ErrorPrompt.MESSAGE else ErrorPrompt.NONE
    }

    fun createOrderSpecification(
        size: String?,
        color: String?,
        hasSize: Boolean
    ): OrderSpecification = if (!size.isNullOrEmpty() && !color.isNullOrEmpty() && hasSize) {
        // Both fields are kept or both cleared: size "M" with an empty color, or hasSize false,
        // gives (null, null).
        OrderSpecification(size, color)
    } else {
        OrderSpecification(null, null)
    }

    fun resolveSharePrecheck(
        status: Int,
        isLoggedIn: Boolean,
        hasSimilarProduct: Boolean
    ): SharePrecheck = when {
        // Checks run in the order delisted, login, similar product, so a logged-out user on a
        // delisted product gets DELISTED.
        ProductStatusHelper.isDelisted(status) -> SharePrecheck.DELISTED
        !isLoggedIn -> SharePrecheck.LOGIN_REQUIRED
        hasSimilarProduct -> SharePrecheck.SIMILAR_PRODUCT_CONFIRMATION
        else -> SharePrecheck.SHOW_OPTIONS
    }

    fun resolveShareTarget(itemId: Int, title: String): ShareTarget = when {
        // itemId 0 wins before the title is compared, and the title must equal the literal
        // exactly, with no trimming.
        itemId == 0 -> ShareTarget.WECHAT_MOMENTS
        title == "快速发布" -> ShareTarget.FAST_PUBLISH
        else -> ShareTarget.WEB_PAGE
    }

    enum class Availability {
        DELISTED,
        MERCHANT_REQUIRED,
        SPECIFICATION_REQUIRED,
        SHOW_OPTIONS
    }

    enum class DeliveryMode {
        ADD_ORDER,
        DIRECT_SHIP,
        MERCHANT_ADDRESS,
        NONE
    }

    enum class AuthAction {
        LOGIN_REQUIRED,
        REQUEST
    }

    enum class ReenableMode {
        REENABLE_ONLY,
        UPDATE_AND_BROADCAST
    }

    enum class ErrorPrompt {
        CONTACT_INFO,
        CAPTCHA_REQUIRED,
        RETRY_LATER,
        MESSAGE,
        NONE
    }

    enum class SharePrecheck {
        DELISTED,
        LOGIN_REQUIRED,
        SIMILAR_PRODUCT_CONFIRMATION,
        SHOW_OPTIONS
    }

    enum class ShareTarget {
        WECHAT_MOMENTS,
        FAST_PUBLISH,
        WEB_PAGE
    }

    data class ShareRequest(
        val title: String?,
        val content: String?,
        val url: String?,
        val imageUrl: String?
    )

    data class OrderSpecification(
        val size: String?,
        val color: String?
    )
}

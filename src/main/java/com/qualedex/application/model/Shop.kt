/*
 * Describes one shop type by title, icon and auth_url, plus the accounts under it, each with an
 * id, a name, a published flag and an expired flag.
 */
package com.qualedex.application.model

class Shop {
    var type = ""
    var title = ""
    var icon = ""
    var auth_url = ""

    /**
     * Null when not set, which is different from an empty list.
     */
    var shop_list: List<AccountItem>? = null

    class AccountItem {
        // 账号id
        var sid = ""
        // 账号名称
        var shop_name = ""
        // 是否已上架
        var is_published = false
        // 是否已过期
        var auth_expired = false
    }
}

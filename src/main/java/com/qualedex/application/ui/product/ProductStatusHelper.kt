/*
 * Maps raw product and shop status codes to SupplyStatus and SaleStatus labels, and places the
 * "暂停供货" tag in a card's tag list. It holds no state, so every result depends only on the
 * arguments.
 */
package com.qualedex.application.ui.product

/**
 * 端内商品状态判断。
 *
 * 本工具只产出两套纯展示数据：
 * 1. **供货状态** [SupplyStatus]；
 * 2. **可售状态** [SaleStatus]。
 */
object ProductStatusHelper {

    /**
     * 商品状态为 -1 或 0 时视为已下架。
     */
    fun isDelisted(status: Int): Boolean = status == -1 || status == 0

    /**
     * 供货状态。
     *
     * - [NONE]：不额外加标签。
     * - [DELISTED]：商户未暂停供货且商品已下架（[isDelisted]）。
     * - [STOP_SUPPLY]：商户暂停供货。
     */
    enum class SupplyStatus { NONE, DELISTED, STOP_SUPPLY }

    /**
     * 可售状态。
     *
     * - [AVAILABLE]：正常可售。
     * - [SALE_SUSPENDED]：`shopSaleStatus == 2`（暂停出售）。
     * - [DELISTED]：商品已下架（[isDelisted]）。
     */
    enum class SaleStatus { AVAILABLE, SALE_SUSPENDED, DELISTED }

    /**
     * 去重后在标签列表中插入"暂停供货"标签（仅当 `isStopSupply==true`）。
     *
     * • 有「未认证」标签 → 移除已有的「暂停供货」，在「未认证」后立即插入
     * • 没有「未认证」标签 → 若还没有「暂停供货」，追加到末尾
     */
    fun arrangeTags(
        tags: List<String>,
        isStopSupply: Boolean
    ): List<String> {
        // distinct keeps the first occurrence and its order, so ["a","a","b"] becomes ["a","b"].
        // The copy is a new mutable list, so the caller's list is never modified.
        val result = tags.distinct().toMutableList()
        if (isStopSupply) {
            if (result.contains("未认证")) {
                // The tag is removed first so that indexOf sees the list without it. For example,
                // ["暂停供货","未认证"] becomes ["未认证"], and inserting at index 0+1 gives ["未认证","暂停供货"].
                result.remove("暂停供货")
                result.add(result.indexOf("未认证") + 1, "暂停供货")
            } else if (!result.contains("暂停供货")) {
                result.add("暂停供货")
            }
        }
        return result
    }

    /**
     * 基于商品状态 + 商户供货状态算出卡片上展示哪个供货标签。优先级：STOP_SUPPLY > DELISTED。
     * `showGoBindShop==false` 时始终返回 [SupplyStatus.NONE]。
     */
    fun supplyStatus(
        productStatus: Int?,
        isShopStopSupply: Boolean?,
        showGoBindShop: Boolean
    ): SupplyStatus {
        if (!showGoBindShop) return SupplyStatus.NONE
        // A null isShopStopSupply matches neither true nor false, so it gives NONE even for a
        // delisted product.
        if (isShopStopSupply == true) return SupplyStatus.STOP_SUPPLY
        if (isShopStopSupply == false && productStatus != null && isDelisted(productStatus)) return SupplyStatus.DELISTED
        return SupplyStatus.NONE
    }

    /**
     * 基于商品状态 + 商户售卖状态算出可售状态。
     * 注意 SALE_SUSPENDED 优先级高于 DELISTED。
     */
    fun saleStatus(
        productStatus: Int,
        shopSaleStatus: Int
    ): SaleStatus = when {
        // This is checked before isDelisted, so productStatus 0 with shopSaleStatus 2 gives
        // SALE_SUSPENDED.
        shopSaleStatus == 2 -> SaleStatus.SALE_SUSPENDED
        isDelisted(productStatus) -> SaleStatus.DELISTED
        else -> SaleStatus.AVAILABLE
    }

}

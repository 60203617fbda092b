/*
 * Binds headerValue.merchant to a merchant header: avatar, level badge, title, tag cloud, address,
 * former shop names and a third-party entry. Every optional row has its visibility set in both
 * branches of its check, so a recycled view is reset on each bind. Clicks on the whole item, the
 * map button and the third-party button open pages through AppNavigator.
 */
package com.qualedex.application.ui.product.business.holder

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.qualedex.application.R
import com.qualedex.application.view.TagCloudView
import com.qualedex.component.widget.recyclerview.HeaderFooterViewHolder
import header.MerchantHeader
import app.merchant.AppNavigator
import app.merchant.MerchantHelper
import ui.topsnackbar.ImageLoader

/**
 * 商户 header —— 展示商户头像、等级、名称、标签、地址和曾用店招等信息。
 */
class SearchMerchantHeaderHolder(private val context: Context, view: View) :
    HeaderFooterViewHolder<MerchantHeader>(context, view) {

    override fun onBind(headerValue: MerchantHeader) {
        val merchant = headerValue.merchant

        itemView.setOnClickListener {
            // The cast needs the holder's context to be an Activity; any other context makes the
            // click throw ClassCastException.
            AppNavigator.openMerchantDetail(context as Activity, merchant)
        }

        setImageUrl(R.id.iv_avatar, merchant.avatar, R.drawable.ic_default_avatar)

        val iv_avatar_vip = getView(R.id.iv_avatar_vip) as ImageView
        ImageLoader.load(context, iv_avatar_vip, merchant.level_pic)

        setText(R.id.tv_title, merchant.title)

        val tagCloudView = getView(R.id.tag_cloud_view) as TagCloudView
        tagCloudView.setMerchantTagList(MerchantHelper.getMerchantTags(merchant, false, false))

        // A null or empty first address hides the row. Otherwise the row shows the address
        // prefixed with "地址：".
        if (TextUtils.isEmpty(merchant.getFirstAddress())) {
            setVisible(R.id.tv_address, false)
        } else {
            setVisible(R.id.tv_address, true)
            setText(R.id.tv_address, "地址：" + merchant.getFirstAddress())
        }

        getView<View>(R.id.btn_address_map).setOnClickListener {
            AppNavigator.openMerchantAddressMap(context, merchant)
        }

        // The not-supply notice shows only when is_supply equals 0; any other value hides it.
        setVisible(R.id.tv_not_supply, merchant.is_supply == 0)

        // The history block shows when at least one of the two history fields is non-empty, and
        // each line inside it is toggled on its own. For example, setting only history_title shows
        // tv_history_title and hides tv_history_brand.
        if (TextUtils.isEmpty(merchant.history_brand) && TextUtils.isEmpty(merchant.history_title)) {
            setVisible(R.id.layout_history, false)
        } else {
            setVisible(R.id.layout_history, true)
            if (!TextUtils.isEmpty(merchant.history_brand)) {
                setText(
                    R.id.tv_history_brand,
                    context.getString(R.string.label_value_format, "曾用店招简称", merchant.history_brand)
                )
                setVisible(R.id.tv_history_brand, true)
            } else {
                setVisible(R.id.tv_history_brand, false)
            }
            if (!TextUtils.isEmpty(merchant.history_title)) {
                setText(
                    R.id.tv_history_title,
                    context.getString(R.string.label_value_format, "曾用店招", merchant.history_title)
                )
                setVisible(R.id.tv_history_title, true)
            } else {
                setVisible(R.id.tv_history_title, false)
            }
        }

        // A non-empty third_app replaces the map button with the third-party layout. After a bind,
        // the two are never visible together.
        if (!TextUtils.isEmpty(merchant.third_app)) {
            setVisible(R.id.btn_address_map, false)
            setVisible(R.id.layout_third_app, true)
            getView<View>(R.id.btn_third_app).setOnClickListener {
                AppNavigator.openUrl(context, merchant.third_app)
            }
        } else {
            setVisible(R.id.btn_address_map, true)
            setVisible(R.id.layout_third_app, false)
        }

        // Both extra sections are hidden on every bind, whatever the merchant's data.
        setVisible(R.id.layout_extra_info, false)
        setVisible(R.id.layout_extra_actions, false)
    }

}

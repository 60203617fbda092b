/*
 * Starts shares through two routes: a direct intent to the WeChat moments screen for one image,
 * and a ShareSDK OnekeyShare dialog for any platform. Both routes start a Tracker SHARE trace
 * before launching and end it here only when launching fails. showShareDialog fills the title,
 * text, links and image, using defaults for empty values. When the image is a local path, it also
 * installs customizeShareParams, which rewrites the parameters for QQ and QZone with the raw
 * arguments.
 */
package app.util

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.qualedex.application.R
import tracking.Tracker
import app.util2.ScreenUtils
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.onekeyshare.OnekeyShareTheme
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import java.io.File

/**
 * 分享相关的工具类
 * 
 * 使用 ShareSDK 提供多平台分享功能，包括微信、QQ、朋友圈等
 */
object ShareHelper {

    /** 微信平台名称 */
    @JvmField
    val wechatName: String = Wechat.NAME
    
    /** 微信朋友圈平台名称 */
    @JvmField
    val wechatMomentsName: String = WechatMoments.NAME
    
    /** QQ 平台名称 */
    @JvmField
    val qqName: String = QQ.NAME
    
    /** QQ 空间平台名称 */
    @JvmField
    val qzoneName: String = QZone.NAME


    /**
     * 分享图片到微信朋友圈
     * 
     * @param activity 源Activity对象
     * @param content 分享的文本内容
     * @param sharePictureFile 要分享的图片文件
     */
    @JvmStatic
    fun shareImageToWechatMoments(activity: Activity?, content: String?, sharePictureFile: File?) {
        if (sharePictureFile == null) {
            ScreenUtils.showToast("未获取到图片文件")
            return
        }
        if (activity == null) {
            // A missing file only shows a toast, while a missing activity throws, so callers must
            // guard the activity themselves.
            throw IllegalArgumentException("context == null")
        }

        // The file is put into the gallery first, and the returned value is sent as EXTRA_STREAM
        // with read permission granted to the receiving app.
        val url = AppUtils.insertImageToGallery(activity, sharePictureFile)
        val intent = Intent()
        val comp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI")
        intent.component = comp
        intent.type = "image/*"
        intent.action = Intent.ACTION_SEND
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra("Kdescription", content)  //朋友圈标题
        intent.putExtra(Intent.EXTRA_STREAM, url)
        val trackId = Tracker.start(Tracker.TrackerEvent.SHARE)
        try {
            // Request code 300 identifies this share in the activity's result callback. On
            // success, the trace started above stays open here.
            activity.startActivityForResult(intent, 300)
        } catch (e: Throwable) {
            Tracker.end(trackId)
            throw e
        }
    }

    /**
     * 自定义分享
     *
     * @param platformName 名称  微信{@link Wechat#NAME}  qq:{@link QQ#NAME}
     * @param isShowShareUI  是否显示分享弹窗
     * @param title 标题
     * @param text   内容文本
     * @param url    目标网址地址
     * @param imagePath 图片本地路径
     * @param callback  回调函数
     */
    @JvmStatic
    fun showShareDialog(
        context: Context, platformName: String?, isShowShareUI: Boolean, title: String?, text: String?, url: String?,
        imagePath: String?, callback: PlatformActionListener?)  {
        val oks: OnekeyShare = OnekeyShare()
        // Silent mode is the inverse of isShowShareUI. The platform is set only when a name is
        // given.
        oks.setSilent(!isShowShareUI)
        platformName?.run {
            oks.setPlatform(platformName)
        }
        oks.setTheme(OnekeyShareTheme.CLASSIC)
        oks.setDialogMode(true) //是否是dialog模式分享
        oks.disableSSOWhenAuthorize()
        if (!TextUtils.isEmpty(imagePath) && imagePath!!.contains("http")) {
            oks.setImageUrl(imagePath.replace("http://", "https://"))
        } else {
            oks.setImagePath(imagePath)
            oks.setShareContentCustomizeCallback { platform, paramsToShare -> customizeShareParams(text, title, url, imagePath, platform, paramsToShare) }
        }

        if (TextUtils.isEmpty(title)) {
            oks.setTitle(ScreenUtils.getString(R.string.share_default_title))
        } else {
            oks.setTitle(title)
        }

        oks.setText(text)
        //链接地址
        if (!TextUtils.isEmpty(url)) {
            oks.setUrl(url)
            oks.setTitleUrl(url)
            oks.setSiteUrl(url)
        } else {
            // Without a url, the app download address from resources fills the url, the title url
            // and the site url alike.
            val shareUrl = context.getString(R.string.app_download_url)
            oks.setUrl(shareUrl)
            oks.setTitleUrl(shareUrl)
            oks.setSiteUrl(shareUrl)
        }
        if (TextUtils.isEmpty(title)) {
            oks.setComment("分享")
        } else {
            oks.setComment(title)
        }
        // The site gets the raw title, even when that title is empty and the shown title fell back
        // to the default.
        oks.setSite(title)
        oks.setCallback(callback)

        val trackId = Tracker.start(Tracker.TrackerEvent.SHARE)
        try {
            oks.show(context)
        } catch (e: Exception) {
            Tracker.end(trackId)
            AnalyticsUtils.reportError(context, "分享异常: platform:$platformName  msg:" + e.message)
            ScreenUtils.showToast("分享失败")
        }
    }

    private fun customizeShareParams(text: String?, title: String?, url: String?, imagePath: String?,
                                     platform: Platform, paramsToShare: Platform.ShareParams) {
        // Platform names are compared ignoring case. QQ and QZone get the same four values, and
        // every other platform keeps the parameters set on oks.
        if (platform.name.equals(QQ.NAME, ignoreCase = true)) {
            paramsToShare.text = text
            paramsToShare.title = title
            paramsToShare.titleUrl = url
            paramsToShare.imagePath = imagePath
        } else if (platform.name.equals(QZone.NAME, ignoreCase = true)) {
            paramsToShare.text = text
            paramsToShare.title = title
            paramsToShare.titleUrl = url
            paramsToShare.imagePath = imagePath
        }
    }
}

/*
 * Loads the app's build-specific settings once from the manifest meta-data of its own application
 * entry and exposes them as static fields for Java and Kotlin callers. init reads each key through
 * typed readers that fall back to defaults. It aborts on a missing required key or an unknown
 * database mode. Until init finishes, the fields keep their declared defaults. The stored
 * application context backs the directory helpers, so init must run before getRootDir,
 * getPicturePath or getTempDirPath.
 */
package app.res

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import image.FileUtils
import com.qualedex.application.ui.webview.WebUrlPolicy

class AppConfig {

    companion object {

        /**
         * These fields start at their declared values and init overwrites them; they stay plain
         * vars, so any code can still reassign them afterwards.
         */
        @JvmField var packageName = ""
        @JvmField var versionName = ""

        @JvmField var appBuild = ""
        @JvmField var apiHost = ""
        @JvmField var wxAppId = ""
        @JvmField var interfaceSite = ""
        @JvmField var webSignSessionId = true
        @JvmField var scheme = ""
        @JvmField var sellerAgreement = true
        @JvmField var rootDir = ""

        @JvmField var webPrivacyAgreement=""
        @JvmField var webAccountCancelAgreement=""
        @JvmField var webSellerConductAgreement=""
        @JvmField var webMerchantRegisterAgreement=""
        @JvmField var webTechnicalServiceAgreement=""
        @JvmField var webCreditDepositAgreement=""
        @JvmField var webRenlanoServiceDescription=""
        @JvmField var webPlatformDisclaimer=""

        @JvmField var umengHttp=""
        @JvmField var baseKey=""
        @JvmField var dbName=""
        /**
         * The declared default is the same fallback init uses when the key is blank; init accepts
         * only this value or "sqlite_global_v2".
         */
        @JvmField var legacyDatabaseMode="room_user_v5"
        @JvmField val defaultColor=0xff0000ff.toInt()
        @JvmField var miniProgramId=""
        @JvmField var jsBridgeObjectName="appBridge"
        @JvmField var loginRedirectScheme = ""
        @JvmField var productTopicIconMap: Map<String, String> = emptyMap()
        @JvmField var homeAdBannerNum = 7
        @JvmField var homeAdAppraisalNum = 100
        @JvmField var wlEnable = true

        @JvmField var supplierRegisterDirect: Boolean = false
        @JvmField var thirdRegisterDirect: Boolean = false
        @JvmField var homeBannerRatio: Float = 4f
        @JvmField var homeQzBannerRatio: Float = 4f
        @JvmField var supplierInfoModifyBlock: Boolean = true

        @JvmField var showIdentityAuth: Boolean = false
        @JvmField var showGuideOpenButton: Boolean = false
        @JvmField var showRegLogoTips: Boolean = false
        @JvmField var showPersonalMjMore: Boolean = false
        @JvmField var showCrossManage: Boolean = false
        @JvmField var moreAppItems: String = ""
        @JvmField var merchantAdvanceTopBgAsStar: Boolean = false
        @JvmField var enableNewMerchantSupport: Boolean = false
        @JvmField var homeFunctionPaged: Boolean = false
        @JvmField var homeHideKeywords: Boolean = false
        @JvmField var homeHideProductTags: Boolean = false
        @JvmField var homeTopTagAlignStart: Boolean = false
        @JvmField var homeFeatureGEnabled: Boolean = false

        /**
         * Only init fills this map. Before init, or when the meta-data key is absent, every lookup
         * returns null.
         */
        private var schemePackageMap: Map<String, String> = emptyMap()
        /**
         * Written last inside init. Because it is volatile, a thread that reads true here also
         * sees every field init assigned before it, which lets the unlocked check in init skip the
         * lock safely.
         */
        @Volatile
        private var initialized = false
        /**
         * Set by init; the directory helpers dereference it with !!, so calling them before init
         * throws NullPointerException.
         */
        private var appContext: Context? = null

        /**
         * Looks up the parsed SCHEME_PACKAGE_MAP: with meta-data "a=com.x" this returns "com.x"
         * for "a" and null for "b".
         */
        @JvmStatic
        fun getPackageForScheme(scheme: String): String? = schemePackageMap[scheme]

        /**
         * Checks without the lock, then checks again under the companion's lock, so concurrent
         * first calls load the meta-data only once. If a required key is missing or the mode check
         * fails, the exception propagates with initialized still false. Fields set before the
         * failure keep their new values, and a later call runs the whole load again.
         */
        @JvmStatic
        fun init(context: Context) {
            if (initialized) {
                return
            }
            synchronized(this) {
                if (initialized) {
                    return
                }

                // Keeps the application context rather than the caller's, so an Activity passed in
                // is not held by this static field.
                val appContext = context.applicationContext
                Companion.appContext = appContext
                val applicationInfo = appContext.packageManager.getApplicationInfo(
                    appContext.packageName,
                    PackageManager.GET_META_DATA
                )
                // An app with no meta-data gets null here. With an empty bundle every reader falls
                // back to its default and every required key fails.
                val metaData = applicationInfo.metaData ?: Bundle.EMPTY

                packageName = appContext.packageName
                versionName = getVersionName(appContext)
                // Without an explicit build key, debuggable builds report "0" and all others "1".
                appBuild = getStringMeta(metaData, "com.qualedex.application.APP_BUILD").ifBlank {
                    if ((applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                        "0"
                    } else {
                        "1"
                    }
                }
                // Required keys: a blank or missing value throws IllegalStateException naming the
                // key.
                apiHost = getRequiredStringMeta(metaData, "com.qualedex.application.API_HOST")
                wxAppId = getStringMeta(metaData, "com.qualedex.application.WX_APP_ID")
                interfaceSite = getRequiredStringMeta(metaData, "com.qualedex.application.INTERFACE_SITE")
                webSignSessionId = getBooleanMeta(metaData, "com.qualedex.application.WEB_SIGN_SESSION_ID", true)
                scheme = getRequiredStringMeta(metaData, "com.qualedex.application.SCHEME")
                // Must follow the packageName assignment above, which it uses as fallback.
                rootDir = getStringMeta(metaData, "com.qualedex.application.ROOT_DIR").ifBlank { packageName }
                baseKey = getRequiredStringMeta(metaData, "com.qualedex.application.BASE_KEY")
                // Depends on interfaceSite being read first; for example, interfaceSite "shop"
                // with no DB_NAME gives "shop.db".
                dbName = getStringMeta(metaData, "com.qualedex.application.DB_NAME").ifBlank {
                    "$interfaceSite.db"
                }
                legacyDatabaseMode = getStringMeta(metaData, "com.qualedex.application.LEGACY_DATABASE_MODE").ifBlank {
                    "room_user_v5"
                }
                // Any other value throws IllegalArgumentException and leaves init unfinished.
                require(legacyDatabaseMode == "room_user_v5" || legacyDatabaseMode == "sqlite_global_v2") {
                    "Unsupported legacy database mode: $legacyDatabaseMode"
                }
                sellerAgreement = getBooleanMeta(metaData, "com.qualedex.application.SELLER_AGREEMENT", true)
                webPrivacyAgreement = getStringMeta(metaData, "com.qualedex.application.WEB_PRIVACY_AGREEMENT")
                webAccountCancelAgreement = getStringMeta(metaData, "com.qualedex.application.WEB_ACCOUNT_CANCEL_AGREEMENT")
                webSellerConductAgreement = getStringMeta(metaData, "com.qualedex.application.WEB_SELLER_CONDUCT_AGREEMENT")
                webMerchantRegisterAgreement = getStringMeta(metaData, "com.qualedex.application.WEB_MERCHANT_REGISTER_AGREEMENT")
                webTechnicalServiceAgreement = getStringMeta(metaData, "com.qualedex.application.WEB_TECHNICAL_SERVICE_AGREEMENT")
                webCreditDepositAgreement = getStringMeta(metaData, "com.qualedex.application.WEB_CREDIT_DEPOSIT_AGREEMENT")
                webRenlanoServiceDescription = getStringMeta(metaData, "com.qualedex.application.WEB_RENLANO_SERVICE_DESCRIPTION")
                webPlatformDisclaimer = getStringMeta(metaData, "com.qualedex.application.WEB_PLATFORM_DISCLAIMER")
                umengHttp = getStringMeta(metaData, "com.qualedex.application.UMENG_HTTP")
                miniProgramId = getStringMeta(metaData, "com.qualedex.application.WX_MINI_PROGRAM_ID")
                // A blank value falls back to the same name the field declares.
                jsBridgeObjectName = getStringMeta(metaData, "com.qualedex.application.JS_BRIDGE_OBJECT_NAME")
                    .ifBlank { "appBridge" }
                loginRedirectScheme = getStringMeta(metaData, "com.qualedex.application.LOGIN_REDIRECT_SCHEME")
                productTopicIconMap = parseKeyValueMap(
                    getStringMeta(metaData, "com.qualedex.application.PRODUCT_TOPIC_ICON_MAP")
                )
                homeAdBannerNum = getIntMeta(metaData, "com.qualedex.application.HOME_AD_BANNER_NUM", 7)
                homeAdAppraisalNum = getIntMeta(metaData, "com.qualedex.application.HOME_AD_APPRS_NUM", 100)
                wlEnable = getBooleanMeta(metaData, "com.qualedex.application.WL_ENABLE", true)
                supplierRegisterDirect = getBooleanMeta(metaData, "com.qualedex.application.SUPPLIER_REGISTER_DIRECT", false)
                thirdRegisterDirect = getBooleanMeta(metaData, "com.qualedex.application.THIRD_REGISTER_DIRECT", false)
                homeBannerRatio = getFloatMeta(metaData, "com.qualedex.application.HOME_BANNER_RATIO", 4f)
                homeQzBannerRatio = getFloatMeta(metaData, "com.qualedex.application.HOME_QZ_BANNER_RATIO", 4f)
                supplierInfoModifyBlock = getBooleanMeta(metaData, "com.qualedex.application.SUPPLIER_INFO_MODIFY_BLOCK", true)
                showIdentityAuth = getBooleanMeta(metaData, "com.qualedex.application.SHOW_IDENTITY_AUTH", false)
                showGuideOpenButton = getBooleanMeta(metaData, "com.qualedex.application.SHOW_GUIDE_OPEN_BTN", false)
                showRegLogoTips = getBooleanMeta(metaData, "com.qualedex.application.SHOW_REG_LOGO_TIPS", false)
                showPersonalMjMore = getBooleanMeta(metaData, "com.qualedex.application.SHOW_PERSONAL_MJ_MORE", false)
                showCrossManage = getBooleanMeta(metaData, "com.qualedex.application.SHOW_CROSS_MANAGE", false)
                moreAppItems = getStringMeta(metaData, "com.qualedex.application.MORE_APP_ITEMS")
                merchantAdvanceTopBgAsStar = getBooleanMeta(metaData, "com.qualedex.application.MERCHANT_ADVANCE_TOP_BG_AS_STAR", false)
                enableNewMerchantSupport = getBooleanMeta(metaData, "com.qualedex.application.ENABLE_NEW_MERCHANT_SUPPORT", false)
                homeFunctionPaged = getBooleanMeta(metaData, "com.qualedex.application.HOME_FUNCTION_PAGED", false)
                homeHideKeywords = getBooleanMeta(metaData, "com.qualedex.application.HOME_HIDE_KEYWORDS", false)
                homeHideProductTags = getBooleanMeta(metaData, "com.qualedex.application.HOME_HIDE_PRODUCT_TAGS", false)
                homeTopTagAlignStart = getBooleanMeta(metaData, "com.qualedex.application.HOME_TOP_TAG_ALIGN_START", false)
                homeFeatureGEnabled = getBooleanMeta(metaData, "com.qualedex.application.HOME_FEATURE_G", false)

                schemePackageMap = parseSchemePackageMap(
                    getStringMeta(metaData, "com.qualedex.application.SCHEME_PACKAGE_MAP")
                )
                // Runs only after all fields are set and passes the API host URL to
                // WebUrlPolicy.addTrustedHostFromUrl.
                WebUrlPolicy.addTrustedHostFromUrl(apiHost)
                initialized = true
            }
        }

        /** The app's own folder (rootDir) in its external files dir; created when missing. */
        @JvmStatic
        fun getRootDir(): String {
            // Throws if init has not run.
            val context = appContext!!
            // getExternalFilesDir returns null when shared storage is unavailable, and the
            // internal files dir is used instead. For example, rootDir "demo" resolves to the demo
            // folder inside whichever base was chosen.
            val base = context.getExternalFilesDir(null) ?: context.filesDir
            return FileUtils.getOrCreateDir(java.io.File(base, rootDir).absolutePath).absolutePath
        }

        /** Where saved and downloaded pictures go: picture under the root folder. */
        @JvmStatic
        fun getPicturePath(): String =
            FileUtils.getOrCreateDir(getRootDir() + "/picture").absolutePath

        fun getTempDirPath(): String {
            return FileUtils.getPackageFilePath(appContext!!, "temp")
        }

        /**
         * Any failure, such as the package lookup throwing, yields "" instead of stopping init.
         * API 33 and above use the PackageInfoFlags overload.
         */
        private fun getVersionName(context: Context): String {
            return runCatching {
                val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.packageManager.getPackageInfo(context.packageName, PackageManager.PackageInfoFlags.of(0))
                } else {
                    context.packageManager.getPackageInfo(context.packageName, 0)
                }
                packageInfo.versionName.orEmpty()
            }.getOrDefault("")
        }

        /**
         * Manifest values arrive typed: true and false as Boolean, numbers as Integer or Float. A
         * string counts as true only for "true" in any case or "1", so "yes" gives false, not the
         * default. A number is true when nonzero after truncation, so 0.5 gives false. Only a
         * missing key or another type yields the default.
         */
        private fun getBooleanMeta(bundle: Bundle, key: String, defaultValue: Boolean): Boolean {
            return when (val value = bundle.get(key)) {
                is Boolean -> value
                is String -> value.equals("true", ignoreCase = true) || value == "1"
                is Number -> value.toInt() != 0
                else -> defaultValue
            }
        }

        /**
         * Integer meta-data such as 16 becomes 16f; an unparsable string such as "wide" yields the
         * default.
         */
        private fun getFloatMeta(bundle: Bundle, key: String, defaultValue: Float): Float {
            return when (val value = bundle.get(key)) {
                is Number -> value.toFloat()
                is String -> value.toFloatOrNull() ?: defaultValue
                else -> defaultValue
            }
        }

        /**
         * Float meta-data is truncated, so 3.9 becomes 3. A string that is not a whole number,
         * such as "3.9", yields the default.
         */
        private fun getIntMeta(bundle: Bundle, key: String, defaultValue: Int): Int {
            return when (val value = bundle.get(key)) {
                is Number -> value.toInt()
                is String -> value.toIntOrNull() ?: defaultValue
                else -> defaultValue
            }
        }

        private fun getStringMeta(bundle: Bundle, key: String): String {
            // Any value type becomes trimmed text, so 123 gives "123" and a missing key gives "".
            return bundle.get(key)?.toString()?.trim().orEmpty()
        }

        private fun getRequiredStringMeta(bundle: Bundle, key: String): String {
            // Whitespace-only values count as missing, because the value was already trimmed.
            return getStringMeta(bundle, key).ifBlank {
                error("Missing required K3 brand config meta-data: $key")
            }
        }

        // Parses comma-separated "key=value" entries; entries with a blank key or value are skipped.
        private fun parseKeyValueMap(value: String): Map<String, String> {
            // Blank input returns an empty map without splitting.
            if (value.isBlank()) {
                return emptyMap()
            }

            // toMap keeps the last value for a repeated key, so "a=1,a=2" yields a=2.
            return value.split(",")
                .mapNotNull { entry ->
                    val parts = entry.split("=", limit = 2)
                    val key = parts.getOrNull(0)?.trim().orEmpty()
                    val mapValue = parts.getOrNull(1)?.trim().orEmpty()
                    // Drops entries such as "=c" or "d" that have no '='. For example, "a=1, =c,
                    // d" gives only a=1.
                    if (key.isBlank() || mapValue.isBlank()) {
                        null
                    } else {
                        key to mapValue
                    }
                }
                .toMap()
        }

        /**
         * Uses the same format and rules as parseKeyValueMap.
         */
        private fun parseSchemePackageMap(value: String): Map<String, String> {
            return parseKeyValueMap(value)
        }
    }
}

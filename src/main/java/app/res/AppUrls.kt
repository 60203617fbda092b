/*
 * Builds deep-link URL templates from AppConfig.scheme; each %s is left for String.format to fill.
 */
package app.res

class AppUrls {

    companion object {

        /**
         * Fixed when AppUrls first loads, so AppConfig.init must have run by then.
         */
        @JvmField val schemePrefix = "${AppConfig.scheme}://"
        @JvmField val productUrlTemplate: String = "${schemePrefix}product/?id=%s"
        @JvmField val merchantUrlTemplate: String = "${schemePrefix}merchant/?id=%s"
        @JvmField val webpageUrlTemplate: String = "${schemePrefix}webpage/?url=%s"
    }
}

package app.util2

/** Format checks for what users type: mainland mobile numbers, e-mail addresses, ID numbers. */
object RegexUtils {

    private val MOBILE = Regex("^1[3-9]\\d{9}$")
    private val EMAIL = Regex("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$")
    private val ID_CARD_15 = Regex("^[1-9]\\d{7}(0\\d|1[0-2])([0-2]\\d|3[01])\\d{3}$")
    private val ID_CARD_18 = Regex("^[1-9]\\d{5}(19|20)\\d{2}(0\\d|1[0-2])([0-2]\\d|3[01])\\d{3}[\\dXx]$")

    @JvmStatic
    fun isMobile(input: CharSequence?): Boolean = input != null && MOBILE.matches(input)

    @JvmStatic
    fun isMobileNumber(input: CharSequence?): Boolean = isMobile(input)

    @JvmStatic
    fun isEmail(input: CharSequence?): Boolean = input != null && EMAIL.matches(input)

    @JvmStatic
    fun isIdCard15(input: CharSequence?): Boolean = input != null && ID_CARD_15.matches(input)

    @JvmStatic
    fun isIdCard18(input: CharSequence?): Boolean = input != null && ID_CARD_18.matches(input)
}

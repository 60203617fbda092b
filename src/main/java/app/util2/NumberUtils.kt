package app.util2

import java.math.BigDecimal
import java.math.RoundingMode

/** Number and phone-number text for display. */
object NumberUtils {

    @JvmStatic
    fun isEmpty(text: String?): Boolean = text.isNullOrBlank()

    /** The number in text, or 0 when it is empty or not a number. */
    @JvmStatic
    fun parseDouble(text: String?): Double = text?.trim()?.toDoubleOrNull() ?: 0.0

    /** A bare price with two decimals, e.g. "12.50"; the caller adds the currency sign. */
    @JvmStatic
    fun formatPrice(price: String?): String =
        BigDecimal.valueOf(parseDouble(price)).setScale(2, RoundingMode.HALF_UP).toPlainString()

    /** An amount with two decimals, trailing zeros dropped, e.g. "1000" or "12.5". */
    @JvmStatic
    fun formatAmount(amount: String?): String =
        BigDecimal.valueOf(parseDouble(amount)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

    /** An 11-digit mobile number as "138 1234 5678"; anything else trimmed as it is. */
    @JvmStatic
    fun formatMobile(mobile: String?): String {
        val digits = mobile?.trim().orEmpty()
        if (digits.length != 11 || !digits.all { it.isDigit() }) return digits
        return digits.substring(0, 3) + " " + digits.substring(3, 7) + " " + digits.substring(7)
    }

    @JvmStatic
    fun formatPhone(phone: String?): String = formatMobile(phone)

    @JvmStatic
    fun formatPhoneNumber(phone: String?): String = formatMobile(phone)

    /** An 11-digit mobile number with the middle four digits hidden: "138****5678". */
    @JvmStatic
    fun maskMobile(mobile: String?): String {
        val digits = mobile?.trim().orEmpty()
        if (digits.length != 11) return digits
        return digits.substring(0, 3) + "****" + digits.substring(7)
    }
}

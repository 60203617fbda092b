package feedback

/**
 * Builds the content of an address-inaccuracy feedback (sent as `content` to user/feedback): the
 * shop it concerns, the addresses the user marked wrong, and the address the user gives instead.
 */
object FeedbackSigner {
    fun sign(merchantUid: String, selectedLabels: List<String>, address: String?): String {
        val builder = StringBuilder()
        builder.append("地址纠错").append('\n')
        builder.append("商家ID：").append(merchantUid).append('\n')
        builder.append("错误地址：").append(selectedLabels.joinToString("；"))
        val corrected = address?.trim().orEmpty()
        if (corrected.isNotEmpty()) {
            builder.append('\n').append("正确地址：").append(corrected)
        }
        return builder.toString()
    }
}

/*
 * Records a failure while processing response data, with optional raw response text and target
 * type that toString appends on extra lines after the standard exception text.
 */
package app.net.error

/**
 * 响应数据处理异常
 */
class ResponseDataException : RuntimeException {
    private var rawResponse: String? = null
    private var targetType: String? = null

    constructor(message: String, throwable: Throwable) : super(message, throwable)

    constructor(message: String, throwable: Throwable, rawResponse: String?, targetType: String?) : super(message, throwable) {
        this.rawResponse = rawResponse
        this.targetType = targetType
    }

    override fun toString(): String {
        val sb = StringBuilder()
        // Null or empty extras are skipped, so the two-argument constructor prints like a plain
        // RuntimeException.
        sb.append(super.toString())
        if (!rawResponse.isNullOrEmpty()) {
            sb.append("\n原始响应数据: $rawResponse")
        }
        if (!targetType.isNullOrEmpty()) {
            sb.append("\n目标解析类型: $targetType")
        }
        return sb.toString()
    }

    companion object
}

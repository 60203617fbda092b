package app.net

/** 登录态错误码集合。 */
object AuthErrorCodes {

    /** 判断错误码是否表示登录态失效。 */
    fun isAuthError(code: Int): Boolean = code == 401 || code == 10086 || code == 10087
}

/*
 * Carries a request kind label with its error code and message.
 */
package app.viewmodel

data class InformationRequestError(val type: String, val code: Int, val msg: String)

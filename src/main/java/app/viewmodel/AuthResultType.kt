/*
 * Names the two kinds of result that an auth flow can produce.
 */
package app.viewmodel

enum class AuthResultType {
    CREATE_ACCOUNT,
    BIND_EXISTING
}

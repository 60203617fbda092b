package app.viewmodel

import com.qualedex.application.model.User

/**
 * Pairs a User with the AuthResultType of a third-party platform login.
 */
data class ThirdPlatformLoginResult(
    val user: User,
    val flow: AuthResultType
)

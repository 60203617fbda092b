package user

import com.qualedex.application.model.User

/**
 * 用户信息更新监听器
 */
interface UserListener {
    /**
     * 用户信息已更新
     */
    fun onUserChanged(user: User?)

    /**
     * 登录状态已变化
     */
    fun onLoginStateChanged(isLogin: Boolean)
}

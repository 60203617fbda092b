package app.viewmodel

import android.app.Application
import app.net.SessionContext
import app.session.BaseViewModel
import com.qualedex.application.model.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserViewModel(application: Application) : BaseViewModel(application) {

}

private class ModifyPassword(
    val viewModel: UserViewModel,
    val user: User?,
    val passwordChange: PasswordChangeLogin<User>
) {
    suspend operator fun invoke() {

    }
}

// Loads the user within the request's session context, then hands it over on the main thread.
private class ModifyPasswordCoroutine(
    val passwordChange: PasswordChangeLogin<User>,
    val viewModel: UserViewModel
) {
    suspend operator fun invoke() {
        // The load runs inside the request's session context so the token travels with it; only
        // afterwards does the result move to the main thread.
        val user = withContext(SessionContext(passwordChange.session)) {
            ModifyPasswordUserCoroutine(passwordChange)()
        }
        withContext(Dispatchers.Main) {
            ModifyPassword(viewModel, user, passwordChange)()
        }
    }
}

private class ModifyPasswordUserCoroutine(val passwordChange: PasswordChangeLogin<User>) {
    suspend operator fun invoke(): User? {
        // A null result is passed on unchanged; nothing here treats it as a failure.
        return passwordChange.run()
    }

}

package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import net.telnoza.shared.Api
import net.telnoza.shared.Me
import net.telnoza.shared.Ref

/** The network leg of auth: sign up (if this is the signup form) then log in,
 * and fetch the signed-in user. */
internal suspend fun signInOrSignUp(
    signup: MutableState<Boolean>, email: MutableState<String>,
    password: MutableState<String>, ref: MutableState<String>,
): Me {
    // Signup is followed by a login with the same credentials, so both paths end logged in.
    if (signup.value) {
        Api.signup(email.value, password.value,
            refCode = Ref.keep(ref.value).orEmpty())
        Api.login(email.value, password.value)
    } else Api.login(email.value, password.value)
    // Reached only if the calls above did not throw.
    return Api.me()
}

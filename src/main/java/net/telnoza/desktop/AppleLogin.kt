package net.telnoza.desktop

import net.telnoza.shared.Api
import net.telnoza.shared.Me

/** Exchange an Apple callback code (+ the verifier that made its challenge), then load the profile. */
suspend fun appleLogin(code: String, verifier: String): Me {
    // The profile is loaded only after the exchange returns; if the exchange throws, it is
    // skipped.
    Api.appleExchange(code, verifier)
    return Api.me()
}

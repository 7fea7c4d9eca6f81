/*
 * Checks that a wrong password at login throws an ApiError with status 401 and code
 * BAD_CREDENTIALS, and that userText turns it into the server's own message. Each test first
 * starts the server and points Api at an in-memory vault.
 */
package net.telnoza.shared

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import net.telnoza.TestServer
import org.junit.jupiter.api.BeforeEach

class ApiAccountTest {
    /** An in-memory stand-in for the OS keychain slot. */
    class MemVault(var v: String? = null) : CookieVault {
        override fun load() = v
        override fun save(value: String): Boolean { v = value; return true }
        override fun clear() { v = null }
    }

    private val vault = MemVault()
    /**
     * Made unique with nanoTime, so this signup does not hit an address an earlier test already
     * registered.
     */
    private val email = "u${System.nanoTime()}@example.com"

    @BeforeEach fun fresh() {
        TestServer.start()
        Api.vault = vault
        Api.restoreSession()  // empty vault: no session carried over from another test
    }

    @Test fun wrongPasswordShowsTheServerText() {
        Api.signup(email, "secret-pass", refCode = "")
        val e = assertFailsWith<ApiError> { Api.login(email, "not-it-at-all") }
        assertEquals(401 to "BAD_CREDENTIALS", e.status to e.code)
        assertEquals("Wrong email or password.", userText(e, "generic"))
    }
}

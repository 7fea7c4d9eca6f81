package net.telnoza.shared

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue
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
    private val email = "u${System.nanoTime()}@example.com"

    @BeforeEach fun fresh() {
        TestServer.start()
        Api.vault = vault
        Api.restoreSession()  // empty vault: no session carried over from another test
    }

    @Test fun signUpLogInAndReadMe() {
        Api.signup(email, "secret-pass", refCode = "FRIEND-1")
        Api.login(email, "secret-pass")
        val me = Api.me()
        assertEquals(email, me.email)
        assertTrue(me.id > 0)
    }

    @Test fun wrongPasswordShowsTheServerText() {
        Api.signup(email, "secret-pass", refCode = "")
        val e = assertFailsWith<ApiError> { Api.login(email, "not-it-at-all") }
        assertEquals(401 to "BAD_CREDENTIALS", e.status to e.code)
        assertEquals("Wrong email or password.", userText(e, "generic"))
    }

    @Test fun restoreSessionBringsTheSavedSessionBack() {
        Api.signup(email, "secret-pass", refCode = "")
        Api.login(email, "secret-pass")
        val id = Api.me().id
        val saved = vault.v!!
        // A fresh start: no session in memory, then the keychain's refresh token comes back.
        Api.vault = MemVault(); Api.restoreSession()
        assertFailsWith<ApiError> { Api.me() }
        Api.vault = MemVault(saved); Api.restoreSession()
        assertEquals(id, Api.me().id)
    }
}

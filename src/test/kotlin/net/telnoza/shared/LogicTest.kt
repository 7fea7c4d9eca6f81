package net.telnoza.shared

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull

/** The pure rules the panes rest on: money text, stored indicators, deep links, idempotency keys, invite codes. */
class LogicTest {
    @Test
    fun moneyFormatting() {
        assertEquals("$1,234.50", Money.usd(1_234_500_000))
        assertEquals("-$0.01", Money.usd(-5_000))
        assertEquals("64,123.45", Money.price(6_412_345, 2))
        assertEquals("85.5", Money.payExact(8550))
    }

    @Test
    fun indicatorsRoundTripAndBadInput() {
        val v = listOf(IndSpec(IndKind.BOLL, mapOf("n" to 30.0, "k" to 2.5)), IndSpec(IndKind.RSI))
        assertEquals(v, Ind.decode(Ind.encode(v)))
        assertNull(Ind.decode(""))
        // Unknown kinds are dropped; missing parameters take the kind's defaults.
        assertEquals(listOf(IndSpec(IndKind.MACD)), Ind.decode("""[{"kind":"NOPE"},{"kind":"MACD"}]"""))
    }

    @Test
    fun deepLinks() {
        assertEquals(Dest.MarketDetail(42), DeepLink.parse("pt://markets/42"))
        assertEquals(Dest.Markets, DeepLink.parse("pt://markets"))
        assertEquals(Dest.GoogleAuth("abc", ""), DeepLink.parse("pt://auth/google?code=abc"))
        assertNull(DeepLink.parse("pt://auth/google"))
        assertNull(DeepLink.parse("https://example.com/markets/1"))
    }

    @Test
    fun idempotencyKeyIsReusedOnlyForTheSameRequest() {
        val sig = Idem.payinSig("USDT", "tron", 5_000_000)
        assertEquals("k1", Idem.keyFor(sig, sig, "k1") { "fresh" })
        assertEquals("fresh", Idem.keyFor(sig, Idem.payinSig("USDT", "tron", 6_000_000), "k1") { "fresh" })
        assertEquals("fresh", Idem.keyFor(sig, sig, "") { "fresh" })
    }

    /** A malformed or stale code is not used (a fresh one from a link: AccountsTest). */
    @Test
    fun inviteCodesThatAreNotUsed() {
        assertFalse(Ref.valid("a b"))
        assertNull(Ref.current("ABC", 1_000, 1_000 + 31L * 24 * 60 * 60 * 1000))
    }
}

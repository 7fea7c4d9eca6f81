package net.telnoza.shared

import java.net.URLDecoder

/** Where a pt:// link leads. */
sealed interface Dest {
    data object Markets : Dest
    data object Fixed : Dest
    data object Portfolio : Dest
    data object History : Dest
    data object Funds : Dest
    data object Social : Dest
    data object Copies : Dest
    data object Settings : Dest
    data object Language : Dest
    data object Notify : Dest
    data object Legal : Dest
    data object Me : Dest
    data object Help : Dest
    data object Activity : Dest
    data class MarketDetail(val id: Long) : Dest
    data class TraderDetail(val id: Long) : Dest
    /** A sign-in callback: the code and the PKCE verifier to exchange it with ("" = Api's own). */
    data class GoogleAuth(val code: String, val verifier: String) : Dest
    data class AppleAuth(val code: String, val verifier: String) : Dest
}

/**
 * Parses `pt://<place>[/<id>][?query]` links, and the `pt:/auth/google?...` /
 * `pt://auth/apple?...` sign-in callbacks (query `code`, optional `verifier`).
 */
object DeepLink {
    fun parse(link: String?): Dest? {
        val rest = body(link) ?: return null
        val path = rest.substringBefore('?').split('/').filter { it.isNotEmpty() }.map { it.lowercase() }
        val q = query(link!!)
        val id = path.getOrNull(1)?.toLongOrNull()
        return when (path.firstOrNull()) {
            "markets", "market" -> if (path.size > 1) id?.let { Dest.MarketDetail(it) } else Dest.Markets
            "traders", "trader" -> id?.let { Dest.TraderDetail(it) }
            "fixed" -> Dest.Fixed
            "portfolio" -> Dest.Portfolio
            "history" -> Dest.History
            "funds" -> Dest.Funds
            "social" -> Dest.Social
            "copies" -> Dest.Copies
            "settings" -> Dest.Settings
            "language" -> Dest.Language
            "notify" -> Dest.Notify
            "legal" -> Dest.Legal
            "me" -> Dest.Me
            "help" -> Dest.Help
            "activity" -> Dest.Activity
            "auth" -> {
                val code = q["code"]?.takeIf { it.isNotEmpty() } ?: return null
                // Blank: Api uses the verifier of its last start URL.
                val verifier = q["verifier"].orEmpty()
                when (path.getOrNull(1)) {
                    "google" -> Dest.GoogleAuth(code, verifier)
                    "apple" -> Dest.AppleAuth(code, verifier)
                    else -> null
                }
            }
            else -> null
        }
    }

    /** The decoded query of a pt: link (empty for anything else). */
    internal fun query(link: String): Map<String, String> {
        val rest = body(link) ?: return emptyMap()
        val q = rest.substringAfter('?', "")
        if (q.isEmpty()) return emptyMap()
        return q.split('&').filter { it.isNotEmpty() }.associate { p ->
            val k = p.substringBefore('=')
            val v = p.substringAfter('=', "")
            dec(k) to dec(v)
        }
    }

    /** What follows `pt:` and its slashes, without any #fragment; null for other schemes. */
    private fun body(link: String?): String? {
        val s = link?.trim() ?: return null
        if (!s.startsWith("pt:", ignoreCase = true)) return null
        return s.substring(3).trimStart('/').substringBefore('#')
    }

    private fun dec(s: String): String = runCatching { URLDecoder.decode(s, Charsets.UTF_8) }.getOrDefault(s)
}

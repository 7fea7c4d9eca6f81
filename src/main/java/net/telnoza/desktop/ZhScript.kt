package net.telnoza.desktop

import java.util.Locale

/**
 * Gives a zh locale that has no script one: Hant for TW, HK and MO, Hans otherwise.
 * Any other locale is returned unchanged.
 */
internal fun withZhScript(l: Locale): Locale {
    if (l.language != "zh" || l.script.isNotEmpty()) return l
    // zh_TW becomes zh_Hant_TW; zh_CN or a bare zh becomes zh_Hans.
    val s = if (l.country.uppercase() in setOf("TW", "HK", "MO")) "Hant" else "Hans"
    return Locale.Builder().setLocale(l).setScript(s).build()
}

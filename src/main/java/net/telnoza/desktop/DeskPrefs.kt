/*
 * Holds the desktop app's settings in one java.util.prefs node. The display and behaviour flags
 * are Compose state, read once when the object starts, and are only written back when save() is
 * called. The other properties read the store on each access, and most of them write and flush on
 * each set. Drawings per symbol are split into numbered chunks under a count key, and are built
 * from the older trend-line key when no count exists.
 */
package net.telnoza.desktop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.util.prefs.Preferences
import net.telnoza.shared.ChartType
import net.telnoza.shared.DeviceId
import net.telnoza.shared.Draw
import net.telnoza.shared.Drawing
import net.telnoza.shared.Drawings
import net.telnoza.shared.Ind
import net.telnoza.shared.IndKind
import net.telnoza.shared.IndSpec
import net.telnoza.shared.Interval
import net.telnoza.shared.Ref
import net.telnoza.shared.TrendLine

/** Desktop preferences, backed by java.util.prefs. */
object DeskPrefs {
    // The node can be overridden with the "pt.prefs.node" system property.
    private val prefs = Preferences.userRoot().node(
        System.getProperty("pt.prefs.node") ?: "net/telnoza/desktop")

    /**
     * Computed once, on first access; DeviceId.load gets a reader for "device_id" and a writer
     * that stores and flushes the value.
     */
    val deviceId: String by lazy { DeviceId.load(
        { prefs.get("device_id", null) },
        { prefs.put("device_id", it); prefs.flush() }) }

    /**
     * Changes to these state fields stay in memory until save() runs.
     */
    var dark by mutableStateOf(prefs.getBoolean("dark", false))       // missing → false
    var redUp by mutableStateOf(prefs.getBoolean("redUp", false))
    var density by mutableStateOf(prefs.getInt("density", 1))

    var oneClick by mutableStateOf(prefs.getBoolean("oneClick", false))
    var hideQuickLocal by mutableStateOf(prefs.getBoolean("hideQuickLocal", false))
    var hideSymbols by mutableStateOf(prefs.getBoolean("hideSymbols", false))
    /**
     * Parsed by splitting on commas, trimming and dropping blanks, so a missing key or "" gives an
     * empty set; the private setter leaves toggleFavorite as the only writer.
     */
    var favorites by mutableStateOf(prefs.get("favorites", "").split(',').map { it.trim() }
        .filter { it.isNotEmpty() }.toSet()); private set
    /**
     * Adds the code if absent, otherwise removes it, then rewrites the whole set; e.g. {A} with B
     * toggled becomes {A, B}, stored as "A,B".
     */
    fun toggleFavorite(code: String) {
        favorites = if (code in favorites) favorites - code else favorites + code
        prefs.put("favorites", favorites.joinToString(","))
        prefs.flush()
    }
    var symTabs: String
        get() = prefs.get("symTabs", "")
        set(v) { prefs.put("symTabs", v); prefs.flush() }
    var symTabIdx: Int
        get() = prefs.getInt("symTabIdx", 0)
        set(v) { prefs.putInt("symTabIdx", v); prefs.flush() }

    // Persisted on every set. A stored name that no longer exists falls back
    // to the default.
    var chartType: ChartType
        get() = ChartType.entries.find { it.name == prefs.get("chartType", "") } ?: ChartType.Candle
        set(v) { prefs.put("chartType", v.name); prefs.flush() }

    // Comma-joined enum names; missing store → the default; unknown names
    // dropped on read.
    private fun names(key: String): List<String>? =
        prefs.get(key, null)?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }
    private fun putNames(key: String, v: List<String>) {
        prefs.put(key, v.joinToString(",")); prefs.flush()
    }
    /**
     * Unknown names are dropped by mapNotNull. An empty stored value gives an empty list, and only
     * a missing key gives FAV_INTERVALS_DEFAULT.
     */
    var favIntervals: List<Interval>
        get() = names("favIntervals")?.mapNotNull { n -> Interval.entries.find { it.name == n } }
            ?: FAV_INTERVALS_DEFAULT
        set(v) = putNames("favIntervals", v.map { it.name })
    /**
     * Same rules as favIntervals: only a missing key falls back to the default.
     */
    var favChartTypes: List<ChartType>
        get() = names("favChartTypes")?.mapNotNull { n -> ChartType.entries.find { it.name == n } }
            ?: FAV_CHART_TYPES_DEFAULT
        set(v) = putNames("favChartTypes", v.map { it.name })
    var favInds: List<IndKind>
        get() = names("favInds")?.mapNotNull { n -> IndKind.entries.find { it.name == n } }
            ?: FAV_INDS_DEFAULT
        set(v) = putNames("favInds", v.map { it.name })

    /**
     * A symbol with no stored trends passes "" to Draw.parse.
     */
    fun trends(symbolId: Int): List<TrendLine> =
        Draw.parse(prefs.get("trends-$symbolId", ""))
    fun setTrends(symbolId: Int, v: List<TrendLine>) {
        prefs.put("trends-$symbolId", Draw.write(v)); prefs.flush()
    }

    // key "draw2-{id}" holds the chunk COUNT, "draw2-{id}-{i}" each chunk. With no count
    // stored, the drawings are built from the legacy trend lines.
    fun drawings(symbolId: Int, nextId: () -> String): List<Drawing> {
        // The -1 default tells "never written" apart from a stored count.
        val n = prefs.getInt("draw2-$symbolId", -1)
        if (n < 0) return Drawings.fromTrends(trends(symbolId), nextId)
        // Chunks are joined in index order, and any missing chunk reads as "".
        return Drawings.parse((0 until n).joinToString("") { prefs.get("draw2-$symbolId-$it", "") }, nextId)
    }
    fun setDrawings(symbolId: Int, v: List<Drawing>) {
        val s = Drawings.write(v)
        // The 4096 size keeps each value under the Preferences value length limit; e.g. 9000 chars
        // gives chunks of 4096, 4096 and 808. An empty string still writes one empty chunk.
        val chunks = s.chunked(4096).ifEmpty { listOf("") }
        val old = prefs.getInt("draw2-$symbolId", 0)
        chunks.forEachIndexed { i, c -> prefs.put("draw2-$symbolId-$i", c) }
        // Removes leftover chunks from a longer earlier write; e.g. old count 3 and 1 new chunk
        // removes indices 1 and 2.
        for (i in chunks.size until old) prefs.remove("draw2-$symbolId-$i")
        // The count is written after the chunks it refers to.
        prefs.putInt("draw2-$symbolId", chunks.size); prefs.flush()
    }
    /**
     * Clamped on both read and write, so a stored 5 reads as 2.
     */
    var scaleMode: Int
        get() = prefs.getInt("scaleMode", 0).coerceIn(0, 2) // values outside 0..2 are clamped
        set(v) { prefs.putInt("scaleMode", v.coerceIn(0, 2)); prefs.flush() }

	var inds: List<IndSpec>
        get() {
            // A missing key gives "", which goes through the same parse-or-default path.
            val s = prefs.get("inds", "")
            // Falls back to the default main indicators when parsing fails.
            return parseInds(s) ?: Ind.DEFAULT_MAIN
        }
        set(v) { prefs.put("inds", writeInds(v)); prefs.flush() }

    /** App UI language. */
    var lang: String
        get() = prefs.get("lang", "")
        set(v) { prefs.put("lang", v) }

    /**
     * Writes only the six state-backed flags; every other property is written by its own setter.
     */
    fun save() {
        prefs.putBoolean("dark", dark); prefs.putBoolean("redUp", redUp)
        prefs.putInt("density", density); prefs.putBoolean("oneClick", oneClick)
        prefs.putBoolean("hideQuickLocal", hideQuickLocal)
        prefs.putBoolean("hideSymbols", hideSymbols); prefs.flush()
    }
    /** Vertical padding for [density]: 0 → 10, 2 → 2, anything else → 6. */
    val rowPadding: Int get() = when (density) {
        0 -> 10
        2 -> 2
        else -> 6
    }
    var refCode: String
        get() = prefs.get("ref_code", "")
        set(v) { prefs.put("ref_code", v) }      // stored as kept by Ref.keep — refNow() applies Ref.current
    /**
     * Like refCode and refHit, this setter does not call flush.
     */
    var refAt: Long
        get() = prefs.getLong("ref_at", 0L)
        set(v) { prefs.putLong("ref_at", v) }
    var refHit: String
        get() = prefs.get("ref_hit", "")
        set(v) { prefs.put("ref_hit", v) }
    /**
     * Gives "" whenever Ref.current returns null.
     */
    fun refNow(nowMs: Long = System.currentTimeMillis()): String = Ref.current(refCode, refAt, nowMs) ?: ""
    /**
     * Code and time are stored only when Ref.keep returns non-null; otherwise the earlier values
     * stay.
     */
    fun refSaw(code: String, nowMs: Long = System.currentTimeMillis()) { Ref.keep(code)?.let { refCode = it; refAt = nowMs } }
    /**
     * Resets all three ref keys to the same defaults their getters use.
     */
    fun refClear() { refCode = ""; refAt = 0L; refHit = "" }

    /** Cached demo mode flag per account. */
    fun demoMode(account: Long): Boolean = prefs.getBoolean("demo-$account", false)
    fun setDemoMode(account: Long, on: Boolean) { prefs.putBoolean("demo-$account", on); prefs.flush() }
	/**
	 * Once the key is removed, demoMode falls back to false.
	 */
	internal fun clearDemoMode(account: Long) { prefs.remove("demo-$account"); prefs.flush() }

    // Id of the dismissed banner.
    var bannerOffId: String
        get() = prefs.get("bannerOffId", "")
        set(v) { prefs.put("bannerOffId", v) }
}

/*
 * Turns indicator kinds, indicator parameter keys and chart types into string resources, returning
 * the resource itself rather than resolved text so that callers decide when and where to resolve
 * it. The three lookups share no state and can be called in any order. Parameter keys are plain
 * strings, so the parameter lookup is the only one with a fallback, and several keys share one
 * label: "m1" and "sk" both give the K smoothing label, and "m2" and "sd" both give the D
 * smoothing label.
 */
package net.telnoza.desktop

import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.area
import net.telnoza.desktop.generated.average_true_range
import net.telnoza.desktop.generated.bars
import net.telnoza.desktop.generated.bollinger_bands
import net.telnoza.desktop.generated.candles
import net.telnoza.desktop.generated.d_smoothing
import net.telnoza.desktop.generated.exponential_moving_average
import net.telnoza.desktop.generated.fast_length
import net.telnoza.desktop.generated.heikin_ashi
import net.telnoza.desktop.generated.hollow_candles
import net.telnoza.desktop.generated.k_smoothing
import net.telnoza.desktop.generated.length
import net.telnoza.desktop.generated.line
import net.telnoza.desktop.generated.macd
import net.telnoza.desktop.generated.maximum
import net.telnoza.desktop.generated.moving_average
import net.telnoza.desktop.generated.parabolic_sar
import net.telnoza.desktop.generated.relative_strength_index
import net.telnoza.desktop.generated.rsi_length
import net.telnoza.desktop.generated.signal_length
import net.telnoza.desktop.generated.slow_length
import net.telnoza.desktop.generated.stddev_multiplier
import net.telnoza.desktop.generated.step
import net.telnoza.desktop.generated.stochastic_kdj
import net.telnoza.desktop.generated.stochastic_length
import net.telnoza.desktop.generated.stochastic_rsi
import net.telnoza.desktop.generated.weighted_moving_average
import net.telnoza.shared.ChartType
import net.telnoza.shared.IndKind

import org.jetbrains.compose.resources.StringResource

// Composable-free string-resource lookups for indicator titles, indicator parameters and chart types.

internal fun indTitle(k: IndKind): StringResource = when (k) {
    // The when over IndKind has no else branch, so each kind gets exactly one title, and a kind
    // added to IndKind stops this from compiling until it is given a title here.
    IndKind.MA -> Res.string.moving_average
    IndKind.EMA -> Res.string.exponential_moving_average
    IndKind.WMA -> Res.string.weighted_moving_average
    IndKind.BOLL -> Res.string.bollinger_bands
    IndKind.SAR -> Res.string.parabolic_sar
    IndKind.RSI -> Res.string.relative_strength_index
    IndKind.MACD -> Res.string.macd
    IndKind.KDJ -> Res.string.stochastic_kdj
    IndKind.STOCHRSI -> Res.string.stochastic_rsi
    IndKind.ATR -> Res.string.average_true_range
}

/** Label for an indicator parameter key; unknown keys fall back to the length label. */
internal fun indParamLabel(key: String): StringResource = when (key) {
    "f" -> Res.string.fast_length
    "s" -> Res.string.slow_length
    "g" -> Res.string.signal_length
    "m1" -> Res.string.k_smoothing
    "m2" -> Res.string.d_smoothing
    "k" -> Res.string.stddev_multiplier
    "sk" -> Res.string.k_smoothing
    "sd" -> Res.string.d_smoothing
    "sn" -> Res.string.stochastic_length
    "rn" -> Res.string.rsi_length
    "step" -> Res.string.step
    "max" -> Res.string.maximum
    else -> Res.string.length
}

/** Chart-type menu/HUD label. */
internal fun chartTypeLabel(t: ChartType): StringResource = when (t) {
    // This is also exhaustive with no else branch, so every ChartType must be listed here; a new
    // chart type will not compile until it has a label.
    ChartType.Candle -> Res.string.candles
    ChartType.Hollow -> Res.string.hollow_candles
    ChartType.Bar -> Res.string.bars
    ChartType.HeikinAshi -> Res.string.heikin_ashi
    ChartType.Line -> Res.string.line
    ChartType.Area -> Res.string.area
}

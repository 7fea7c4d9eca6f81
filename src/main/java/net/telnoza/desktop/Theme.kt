/*
 * Builds the app's Material 3 theme. themed picks a fixed dark or light color scheme, may sync
 * UpDown.dark, and wraps content in MaterialTheme with typography whose every style uses tabular
 * figures. PTTheme takes the dark flag from its caller, while PTWindowTheme reads DeskPrefs.dark.
 * warnColor and warnChipTint read the current scheme's background, so they match the theme only
 * when called inside one of these themes.
 */
package net.telnoza.desktop

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.TextStyle

// Default Material typography with tabular ("tnum") figures on every text style.
private val TNUM_TYPOGRAPHY = Typography().let { t ->
    t.copy(
        displayLarge   = withTabularNums(t.displayLarge),
        displayMedium  = withTabularNums(t.displayMedium),
        displaySmall   = withTabularNums(t.displaySmall),
        headlineLarge  = withTabularNums(t.headlineLarge),
        headlineMedium = withTabularNums(t.headlineMedium),
        headlineSmall  = withTabularNums(t.headlineSmall),
        titleLarge     = withTabularNums(t.titleLarge),
        titleMedium    = withTabularNums(t.titleMedium),
        titleSmall     = withTabularNums(t.titleSmall),
        bodyLarge      = withTabularNums(t.bodyLarge),
        bodyMedium     = withTabularNums(t.bodyMedium),
        bodySmall      = withTabularNums(t.bodySmall),
        labelLarge     = withTabularNums(t.labelLarge),
        labelMedium    = withTabularNums(t.labelMedium),
        labelSmall     = withTabularNums(t.labelSmall),
    )
}

/** Main theme; also keeps [UpDown.dark] in step with [dark]. */
@Composable
fun PTTheme(dark: Boolean, content: @Composable () -> Unit) = themed(dark, ownsUpDown = true, content)

/** [DeskPrefs.dark]-driven theme that never writes to [UpDown.dark] itself. */
@Composable
fun PTWindowTheme(content: @Composable () -> Unit) = themed(DeskPrefs.dark, ownsUpDown = false, content)

/**
 * Shared body of both public themes. ownsUpDown decides whether this call may write the global
 * UpDown.dark flag.
 */
@Composable
private fun themed(dark: Boolean, ownsUpDown: Boolean, content: @Composable () -> Unit) {
    // Both schemes set the same color roles. Roles not named here keep the Material defaults for
    // dark or light.
    val scheme = if (dark) darkColorScheme(
        primary = Color(0xFF4FE3A4), onPrimary = Color(0xFF06100C),
        secondaryContainer = Color(0xFF1C2129), onSecondaryContainer = Color(0xFFEDF0F4),
        background = Color(0xFF0A0C10), surface = Color(0xFF14181E), surfaceVariant = Color(0xFF1C2129),
        onBackground = Color(0xFFEDF0F4), onSurface = Color(0xFFEDF0F4), onSurfaceVariant = Color(0xFF99A1AE),
        error = Color(0xFFE8603C),
        outline = Color(0xFF262C35), outlineVariant = Color(0xFF1E232B),
        surfaceContainerLowest = Color(0xFF0A0C10), surfaceContainerLow = Color(0xFF14181E),
        surfaceContainer = Color(0xFF1A1F26), surfaceContainerHigh = Color(0xFF1C2129),
        surfaceContainerHighest = Color(0xFF1C2129),
    ) else lightColorScheme(
        primary = Color(0xFF0A7D57), onPrimary = Color.White,
        secondaryContainer = Color(0xFFF2F4F7), onSecondaryContainer = Color(0xFF0F1419),
        background = Color(0xFFF7F8FA), surface = Color.White, surfaceVariant = Color(0xFFF2F4F7),
        onBackground = Color(0xFF0F1419), onSurface = Color(0xFF0F1419), onSurfaceVariant = Color(0xFF5B6472),
        error = Color(0xFFB23C10),
        outline = Color(0xFFE4E7EC), outlineVariant = Color(0xFFEDEFF3),
        surfaceContainerLowest = Color.White, surfaceContainerLow = Color(0xFFF2F4F7),
        surfaceContainer = Color(0xFFF2F4F7), surfaceContainerHigh = Color(0xFFF2F4F7),
        surfaceContainerHighest = Color(0xFFE4E7EC),
    )
    // Only the owning theme writes, so PTWindowTheme never changes the flag. The inequality check
    // skips the write when the value already matches, so recomposing with the same flag assigns
    // nothing.
    if (ownsUpDown && UpDown.dark != dark) UpDown.dark = dark
    MaterialTheme(colorScheme = scheme, typography = TNUM_TYPOGRAPHY) {
        // Setting LocalContentColor to onBackground makes text and icons without an explicit color
        // follow the chosen scheme.
        CompositionLocalProvider(LocalContentColor provides scheme.onBackground, content)
    }
}

// Light/dark decided from the current scheme's background luminance.
@Composable @ReadOnlyComposable
private fun isDarkScheme(): Boolean = MaterialTheme.colorScheme.background.luminance() < 0.5f
/**
 * Lighter amber on dark backgrounds, darker on light. For example, the dark background 0xFF0A0C10
 * has luminance near 0, below 0.5, so it takes the first branch; the light 0xFFF7F8FA is near 1
 * and takes the second.
 */
@Composable @ReadOnlyComposable
fun warnColor(): Color = if (isDarkScheme()) Color(0xFFFBBF24) else Color(0xFFB45309)
/**
 * Same base color on both schemes, only the alpha changes: 0.22 on dark and 0.12156863 on light,
 * which is 31/255, an alpha byte of 31.
 */
@Composable @ReadOnlyComposable
fun warnChipTint(): Color = Color(0xFFF59E0B).copy(alpha = if (isDarkScheme()) 0.22f else 0.12156863f)

/**
 * copy replaces the style's fontFeatureSettings with the OpenType "tnum" feature, which gives
 * digits equal widths so numbers line up in columns.
 */
private fun withTabularNums(style: TextStyle): TextStyle =
    style.copy(fontFeatureSettings = "tnum")

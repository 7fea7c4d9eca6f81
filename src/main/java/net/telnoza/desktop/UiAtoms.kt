package net.telnoza.desktop

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.open_portfolio
import net.telnoza.shared.Dest

import org.jetbrains.compose.resources.stringResource

// Small pieces shared by many panes.

/**
 * True while the demo account is the one trading. Terminal provides it; without a provider the
 * live account is assumed.
 */
internal val LocalDemo: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { false }

/** A failed load: the message in the error colour and a Retry button that calls [onRetry]. */
@Composable
internal fun FailedRow(message: String, onRetry: () -> Unit) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The message takes the free width, so a long one wraps and the button stays in the row.
        Text(
            message, Modifier.weight(1f),
            color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall,
        )
        // The small "Retry" label is the shared singleton lambda.
        TextButton(onClick = onRetry, content = ComposableSingletons.retryTextButtonLabel)
    }
}

/**
 * Muted empty-list text. With [showLink], a link under it opens the portfolio, where the
 * whole contract history lives.
 */
@Composable
internal fun EmptyState(text: String, showLink: Boolean = false) {
    Column(Modifier.padding(vertical = 10.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
        if (showLink) {
            // Routed like a deep link, so Terminal picks the section.
            Text(
                stringResource(Res.string.open_portfolio),
                modifier = Modifier.clip(RoundedCornerShape(6.dp))
                    .clickable { DeskLink.deliver(Dest.Portfolio) }.padding(vertical = 2.dp),
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

/** Busy content of a button while its request runs: a small spinner and [text]. */
@Composable
internal fun RowScope.ServerWork(text: String) {
    // The spinner takes the button's content colour, so it reads on a disabled button too.
    CircularProgressIndicator(
        Modifier.size(14.dp).align(Alignment.CenterVertically),
        color = LocalContentColor.current, strokeWidth = 2.dp,
    )
    Spacer(Modifier.width(8.dp))
    Text(text, maxLines = 1)
}

/** A small rounded status label, tinted with [color]. */
@Composable
internal fun StatusPill(text: String, color: Color) {
    Text(
        text,
        Modifier.clip(RoundedCornerShape(50)).background(color.copy(alpha = 0.12f))
            .padding(horizontal = 10.dp, vertical = 4.dp),
        color = color,
        fontWeight = FontWeight.SemiBold,
        maxLines = 1,
        style = MaterialTheme.typography.labelSmall,
    )
}

/**
 * A line through [points], scaled to fill [modifier]'s box: the lowest point at the bottom, the
 * highest at the top. Drawn in the up colour when it ends at or above where it starts, else down.
 * [stroke] is the line width in dp. Fewer than two points draw nothing.
 */
@Composable
internal fun SparkLine(points: List<Int>, modifier: Modifier, stroke: Float = 1.5f) {
    val color = UpDown.of(points.lastOrNull()?.minus(points.first()) ?: 0)
    Canvas(modifier) {
        if (points.size < 2) return@Canvas
        val lo = points.min()
        // A flat series gets span 1, so it draws along the bottom instead of dividing by zero.
        val span = (points.max() - lo).coerceAtLeast(1).toFloat()
        val w = stroke.dp.toPx()
        // Inset by half the stroke, so the extremes are not clipped at the edges.
        val h = size.height - w
        val step = size.width / (points.size - 1)
        val path = Path()
        points.forEachIndexed { i, v ->
            val x = i * step
            val y = w / 2 + h * (1f - (v - lo) / span)
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        drawPath(path, color, style = Stroke(width = w, cap = StrokeCap.Round, join = StrokeJoin.Round))
    }
}

/** Round avatar: the first letter or digit of [name] on the trader's colour ([avatarColor]). */
@Composable
internal fun TraderAvatar(id: Long, name: String) {
    val initial = name.firstOrNull { it.isLetterOrDigit() }?.uppercase() ?: "#"
    Box(
        Modifier.size(36.dp).clip(CircleShape).background(Color(avatarColor(id))),
        contentAlignment = Alignment.Center,
    ) {
        // The palette is light in both themes, so the letter is always near-black.
        Text(initial, color = Color(0xFF0F1419), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
    }
}

/** Bell outline with its clapper, drawn in [color]. */
@Composable
internal fun BellGlyph(color: Color) {
    Canvas(Modifier.size(18.dp)) {
        val w = size.width
        val h = size.height
        // Fractions of the canvas: the dome from the shoulders up, straight sides, a flared rim.
        val body = Path().apply {
            moveTo(w * 0.24f, h * 0.68f)
            lineTo(w * 0.24f, h * 0.46f)
            cubicTo(w * 0.24f, h * 0.27f, w * 0.36f, h * 0.16f, w * 0.5f, h * 0.16f)
            cubicTo(w * 0.64f, h * 0.16f, w * 0.76f, h * 0.27f, w * 0.76f, h * 0.46f)
            lineTo(w * 0.76f, h * 0.68f)
            lineTo(w * 0.86f, h * 0.78f)
            lineTo(w * 0.14f, h * 0.78f)
            close()
        }
        val sw = 1.6.dp.toPx()
        drawPath(body, color, style = Stroke(width = sw, join = StrokeJoin.Round))
        // The hanger on top and the clapper under the rim.
        drawLine(color, Offset(w * 0.5f, h * 0.06f), Offset(w * 0.5f, h * 0.16f), strokeWidth = sw, cap = StrokeCap.Round)
        drawCircle(color, radius = sw * 1.1f, center = Offset(w * 0.5f, h * 0.9f))
    }
}

/** Input-box background: a faint rounded fill, as the dock's search box has. */
@Composable
internal fun Modifier.tile(): Modifier =
    clip(RoundedCornerShape(8.dp)).background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.05f))

/** A right-aligned figure under its muted [label], one column of a list row. */
@Composable
internal fun RowScope.Col(label: String, value: String) {
    Column(
        Modifier.align(Alignment.CenterVertically).widthIn(min = 72.dp).padding(start = 12.dp),
        horizontalAlignment = Alignment.End,
    ) {
        Dim(label)
        Text(
            value, maxLines = 1, overflow = TextOverflow.Ellipsis,
            fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodySmall,
        )
    }
}

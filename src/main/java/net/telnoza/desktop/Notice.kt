/*
 * Holds a message as a Notice value and draws it as a rounded card whose colors and glyph follow
 * its kind. NoticeCard picks one tint from the kind. It uses that tint faintly for the background
 * and border, and at full strength for the leading rail, the glyph circle and most titles. The
 * action link and the close control are each optional. The tag constants let UI tests find a card
 * by kind, and find its action and close controls.
 */
package net.telnoza.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.dismiss
import org.jetbrains.compose.resources.stringResource

/**
 * Only NoticeCard reads these fields; a blank body is skipped, and an actionLabel without an
 * action, or an action without a label, shows no link.
 */
data class Notice(
    val kind: NoticeKind,
    val title: String,
    val body: String = "",
    val actionLabel: String? = null,
    val action: (() -> Unit)? = null,
)

/**
 * The card joins this prefix with the kind's enum name, so an Error card is tagged "notice-Error";
 * unlike the two tags below, it is public.
 */
const val NOTICE_TAG = "notice-"
internal const val NOTICE_ACTION_TAG = "notice-action"
internal const val NOTICE_CLOSE_TAG = "notice-close"

/** Type-colored notice card. */
@Composable
fun NoticeCard(n: Notice, onDismiss: (() -> Unit)? = null, modifier: Modifier = Modifier) {
    val colorScheme = MaterialTheme.colorScheme
    // This tint drives the rail and glyph circle at full strength, the border at 35% alpha and the
    // background at 8% alpha.
    val tint = when (n.kind) {
        NoticeKind.Success -> UpDown.up()
        NoticeKind.Warning -> warnColor()
        NoticeKind.Error -> colorScheme.error
        NoticeKind.Info -> colorScheme.onSurfaceVariant
    }
    // The glyph is drawn in white on the tinted circle; both `when` blocks list all four kinds, so
    // a new NoticeKind must be added to each of them.
    val icon = when (n.kind) { NoticeKind.Success -> "✓"; NoticeKind.Warning -> "!"; NoticeKind.Error -> "✕"; NoticeKind.Info -> "i" }
    Row(
        modifier = modifier
            .fillMaxWidth()
            // Intrinsic height gives the fillMaxHeight rail a finite height to fill.
            .height(IntrinsicSize.Min)
            .clip(RoundedCornerShape(10.dp))
            .background(tint.copy(alpha = 0.08f))
            .border(1.dp, tint.copy(alpha = 0.35f), RoundedCornerShape(10.dp))
            .testTag("$NOTICE_TAG${n.kind.name}"),
        verticalAlignment = Alignment.Top,
    ) {
        // Vertical rail in the kind's color along the leading edge.
        Box(modifier = Modifier.width(3.dp).fillMaxHeight().background(tint))
        // Type glyph in a circle.
        Box(
            modifier = Modifier
                .padding(start = 10.dp, top = 10.dp)
                .size(20.dp)
                .clip(RoundedCornerShape(50))
                .background(tint),
            contentAlignment = Alignment.Center,
        ) { Text(icon, color = Color.White,
            fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall) }
        // weight(1f) gives the text column whatever width is left after the rail, the glyph and
        // the optional close control.
        Column(
            modifier = Modifier.weight(1f).padding(horizontal = 10.dp, vertical = 9.dp),
            // Fixed spacing between title, body and action.
            verticalArrangement = Arrangement.spacedBy(3.dp),
        ) {
            // Info titles use onSurface because Info's tint is the muted onSurfaceVariant; every
            // other kind colors its title with its tint.
            Text(n.title, color = if (n.kind == NoticeKind.Info) colorScheme.onSurface else tint,
                fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodySmall)
            // isNotBlank means a body made only of spaces counts as absent, just like the empty
            // default.
            if (n.body.isNotBlank()) {
                Text(n.body, color = colorScheme.onSurface, style = MaterialTheme.typography.labelSmall)
            }
            // Optional action link, shown only when both a label and an action are set.
            n.actionLabel?.let { label ->
                n.action?.let { onAction ->
                    Text(
                        label,
                        modifier = Modifier.padding(top = 2.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .clickable { onAction() }
                            .padding(vertical = 2.dp)
                            .testTag(NOTICE_ACTION_TAG),
                        color = colorScheme.primary,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
        }
        // The close control appears only when a dismiss callback is passed; the card never removes
        // the notice itself.
        if (onDismiss != null) {
            // stringResource is composable, so it is read here rather than inside the semantics
            // lambda, which is not.
            val dismissLabel = stringResource(Res.string.dismiss)
            // The clickable node itself carries the content description and the test tag.
            Text(
                "×",
                modifier = Modifier.clip(RoundedCornerShape(6.dp))
                    .clickable(role = Role.Button) { onDismiss() }
                    .semantics { contentDescription = dismissLabel }
                    .padding(8.dp)
                    .testTag(NOTICE_CLOSE_TAG),
                color = colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

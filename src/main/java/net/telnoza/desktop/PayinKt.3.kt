package net.telnoza.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.test_environment_sandbox_deposit_nothing
import net.telnoza.shared.Payin
import org.jetbrains.compose.resources.stringResource

@Composable
private fun Sandbox(p: Payin) {
    // Emits nothing for a non-sandbox payin, so callers can place this unconditionally.
    if (!p.sandbox) return
    Text(stringResource(Res.string.test_environment_sandbox_deposit_nothing), color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall)
}

/** Pill button – selected (tinted bg + primary text) vs unselected (dim). */
@Composable
private fun Pill(label: String, on: Boolean, onClick: () -> Unit) {
    // RoundedCornerShape(50) is 50 percent, giving fully round ends. Clip comes before background
    // so the tint follows the pill shape, and clickable comes before padding so the padded area is
    // also tappable. The selected tint is twice the unselected alpha.
    Text(
        label,
        Modifier.clip(RoundedCornerShape(50))
            .background(if (on) MaterialTheme.colorScheme.onSurface.copy(alpha = 0.078f) else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.039f))
            .clickable { onClick() }.padding(horizontal = 12.dp, vertical = 6.dp),
        color = if (on) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
        fontWeight = if (on) FontWeight.SemiBold else FontWeight.Normal,
        style = MaterialTheme.typography.bodySmall,
    )
}

/**
 * Reads MaterialTheme, so it is callable only from composables.
 */
@Composable private fun numStyle(): TextStyle = MaterialTheme.typography.bodySmall

package net.telnoza.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.copy_trade
import net.telnoza.desktop.generated.followers_6cea
import net.telnoza.desktop.generated.following
import net.telnoza.desktop.generated.max_drawdown
import net.telnoza.desktop.generated.pnl
import net.telnoza.desktop.generated.profit_share
import net.telnoza.desktop.generated.roi
import net.telnoza.desktop.generated.settled
import net.telnoza.desktop.generated.sharpe_ratio
import net.telnoza.desktop.generated.signin_required
import net.telnoza.desktop.generated.simulate_follow
import net.telnoza.desktop.generated.win_rate
import net.telnoza.shared.Fmt
import net.telnoza.shared.Money
import net.telnoza.shared.Trader
import net.telnoza.shared.periodSettled
import net.telnoza.shared.periodWinRateBp
import org.jetbrains.compose.resources.stringResource

/**
 * Switches the "Simulate & follow" button on the trader cards.
 */
private var SIM_FOLLOW_UI = false

/** Ranking and period choices for the plaza. */
enum class PlazaRankBy { RETURN_, WINRATE, SHARPE, FOLLOWERS }
enum class PlazaPeriod { D7, D30, D90, ALL }

/**
 * ALL maps to 0 rather than a day count.
 */
val PlazaPeriod.days: Int
  get() = when (this) {
    PlazaPeriod.D7 -> 7
    PlazaPeriod.D30 -> 30
    PlazaPeriod.D90 -> 90
    PlazaPeriod.ALL -> 0
  }

val AvatarColors = listOf(
  0xFFD9A441L, 0xFF4FD1C5L, 0xFFF4845FL, 0xFF7EB6FFL, 0xFFB98CF5L,
  0xFF5BD17AL, 0xFFFF8FB1L, 0xFF9AE6B4L, 0xFFC9A0DCL, 0xFF8FC9FFL,
)

/**
 * Kotlin's % keeps the sign of the dividend, so adding the size and taking % again keeps the index
 * within 0..9 for negative ids: -3 % 10 = -3, then (-3 + 10) % 10 = 7.
 */
fun avatarColor(id: Long): Long =
  AvatarColors[(((id % AvatarColors.size) + AvatarColors.size) % AvatarColors.size).toInt()]

@Composable
private fun PlazaCard(
  t: Trader,
  period: Int,
  fav: Boolean,
  following: Boolean,
  onOpen: () -> Unit,
  onCopy: () -> Unit,
  onFav: (Boolean) -> Unit,
  /** "Simulate & follow" action; opens the trader like the card itself unless given. */
  onSim: () -> Unit = onOpen,
) {
  val cs = MaterialTheme.colorScheme
  // An empty nickname falls back to "#" plus the trader id.
  val name = t.nickname.ifEmpty { "#${t.traderId}" }
  Column(
    modifier = Modifier
      .clip(RoundedCornerShape(12.dp))
      .border(1.dp, cs.outline, RoundedCornerShape(12.dp))
      .background(cs.surface)
      .clickable(onClick = onOpen)
      .padding(14.dp)
      .testTag("plaza-card-${t.traderId}"),
    verticalArrangement = Arrangement.spacedBy(8.dp),
  ) {
    Row(verticalAlignment = Alignment.CenterVertically) {
      TraderAvatar(t.traderId, name)
      // The weighted column takes the remaining width, so a long name is ellipsised instead of
      // pushing the star off the card.
      Column(Modifier.weight(1f).padding(start = 10.dp)) {
        Text(
          name,
          maxLines = 1,
          overflow = TextOverflow.Ellipsis,
          style = MaterialTheme.typography.bodyLarge,
          fontWeight = FontWeight.SemiBold,
        )
        Text(
          "ID ${t.traderId} · ${stringResource(Res.string.profit_share)} ${Fmt.pct(t.shareBp)}",
          style = MaterialTheme.typography.labelSmall,
          color = cs.onSurfaceVariant,
          maxLines = 1,
          modifier = Modifier.testTag("plaza-share-${t.traderId}"),
        )
      }
      // The callback receives the new state (!fav), not the current one.
      Text(
        if (fav) "★" else "☆",
        modifier = Modifier.clip(RoundedCornerShape(6.dp)).clickable { onFav(!fav) }.padding(4.dp)
          .testTag("plaza-fav-${t.traderId}"),
        style = MaterialTheme.typography.titleMedium,
        color = if (fav) Color(0xFFD4A017) else cs.onSurfaceVariant,
      )
    }

    // Headline return for the selected period + sparkline. Uses the period
    // stats when present, otherwise the 30-day return.
    val st = t.stats
    val n = t.periodSettled()
    Row(verticalAlignment = Alignment.Bottom) {
      Column(Modifier.weight(1f)) {
        Text(
          "${stringResource(Res.string.roi)} · ${traderPeriodLabel(if (st != null) period else 30)}",
          style = MaterialTheme.typography.labelSmall,
          color = cs.onSurfaceVariant,
        )
        // Returns are in basis points, so dividing by 100 gives a percent: 1234 bp becomes 12.34,
        // shown as "+12.34%".
        val bp = if (st != null) st.returnBp else t.return30Bp
        val pct = bp / 100.0
        // With no settled bets the headline shows a dash and a neutral colour, whatever the stored
        // return is.
        Text(
          if (n > 0) "${if (pct >= 0) "+" else ""}${"%.2f".format(pct)}%" else "—",
          style = MaterialTheme.typography.headlineSmall,
          fontWeight = FontWeight.Bold,
          color = when {
            n == 0 -> cs.onSurfaceVariant
            pct >= 0 -> UpDown.up()
            else -> UpDown.down()
          },
          modifier = Modifier.testTag("plaza-return-${t.traderId}"),
        )
      }
      // Sparkline only when there are settled bets and at least two points.
      if (n > 0 && t.spark.size >= 2) {
        SparkLine(
          t.spark,
          Modifier.width(110.dp).height(34.dp).testTag("plaza-spark-${t.traderId}"),
          stroke = 2f,
        )
      }
    }

    // Metric grid; unavailable values show a dash.
    val tag = "plaza-stat-${t.traderId}-"
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
      PlazaStat(
        stringResource(Res.string.pnl),
        if (st != null && n > 0) {
          val p = st.pnl
          // Money.usd gets only the magnitude, so the sign is written once here: "+" for zero or
          // gains, and a typographic minus "−" for losses.
          val mag = Money.usd(kotlin.math.abs(p))
          (if (p >= 0) "+" else "−") + mag
        } else {
          "—"
        },
        modifier = Modifier.weight(1f).testTag("${tag}pnl"),
        tint = if (st != null && n > 0) (if (st.pnl >= 0) UpDown.up() else UpDown.down()) else null,
      )
      // Win rate needs only settled bets, not period stats, so unlike PnL and drawdown it shows a
      // value when stats are absent.
      PlazaStat(
        stringResource(Res.string.win_rate),
        if (n > 0) Fmt.pct(t.periodWinRateBp()) else "—",
        modifier = Modifier.weight(1f),
      )
      PlazaStat(
        stringResource(Res.string.max_drawdown),
        if (st != null && n > 0) Fmt.pct(st.maxDrawdownBp) else "—",
        modifier = Modifier.weight(1f).testTag("${tag}dd"),
      )
    }
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
      // Sharpe depends only on the stats being present; it does not check the settled count.
      PlazaStat(
        stringResource(Res.string.sharpe_ratio),
        st?.sharpe?.let { "%.2f".format(it) } ?: "—",
        modifier = Modifier.weight(1f).testTag("${tag}sharpe"),
      )
      PlazaStat(stringResource(Res.string.settled), n.toString(), modifier = Modifier.weight(1f))
      PlazaStat(stringResource(Res.string.followers_6cea), t.followers.toString(), modifier = Modifier.weight(1f))
    }

    // Actions: a "following" pill or the copy button (disabled in demo mode),
    // plus the Simulate button while SIM_FOLLOW_UI is on.
    Row(
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      verticalAlignment = Alignment.Top,
    ) {
      if (following) {
        // The box matches the copy button's 34dp height, so the action row keeps its height
        // whether or not the trader is followed.
        Box(modifier = Modifier.weight(1f).height(34.dp), contentAlignment = Alignment.Center) {
          StatusPill(stringResource(Res.string.following), UpDown.up())
        }
      } else {
        // In demo mode the button is disabled and its label becomes the sign-in prompt.
        Button(
          onClick = onCopy,
          modifier = Modifier.weight(1f).height(34.dp).testTag("plaza-copy-${t.traderId}"),
          contentPadding = PaddingValues(0.dp),
          shape = RoundedCornerShape(8.dp),
          enabled = !LocalDemo.current,
        ) {
          Text(
            if (LocalDemo.current) stringResource(Res.string.signin_required) else stringResource(Res.string.copy_trade),
            style = MaterialTheme.typography.labelMedium,
          )
        }
      }
      // Social-follow surface — only when SIM_FOLLOW_UI is live.
      if (SIM_FOLLOW_UI) {
        OutlinedButton(
          onClick = onSim,
          modifier = Modifier.weight(1f).height(34.dp).testTag("plaza-sim-${t.traderId}"),
          contentPadding = PaddingValues(0.dp),
          shape = RoundedCornerShape(8.dp),
        ) { Text(stringResource(Res.string.simulate_follow), style = MaterialTheme.typography.labelMedium) }
      }
    }
  }
}

/** Label-over-value cell for the card's metric grid; the optional [tint]
 *  colours the value. */
@Composable
private fun PlazaStat(k: String, v: String, modifier: Modifier = Modifier, tint: Color? = null) {
  val cs = MaterialTheme.colorScheme
  Column(modifier.padding(end = 6.dp)) {
    Text(k, color = cs.onSurfaceVariant, style = MaterialTheme.typography.labelSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
    // softWrap off with one line keeps figures on a single line; overflow clips rather than
    // ellipsising.
    Text(
      v,
      style = MaterialTheme.typography.bodySmall,
      fontWeight = FontWeight.Medium,
      color = tint ?: Color.Unspecified,
      softWrap = false,
      maxLines = 1,
    )
  }
}

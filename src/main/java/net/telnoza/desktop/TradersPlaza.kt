package net.telnoza.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.last_6_months
import net.telnoza.desktop.generated.last_7_days
import net.telnoza.desktop.generated.last_30_days
import net.telnoza.desktop.generated.last_90_days
import net.telnoza.desktop.generated.last_year
import net.telnoza.shared.PlazaSort
import org.jetbrains.compose.resources.stringResource

const val PLAZA_TAB_TAG = "plaza-tab-" // + index
const val PLAZA_CARD_TAG = "plaza-card-"
const val PLAZA_SIM_TAG = "plaza-sim-"
const val PLAZA_COPY_TAG = "plaza-copy-"
const val PLAZA_FAV_TAG = "plaza-fav-"
const val PLAZA_SEARCH_TAG = "plaza-search"
const val PLAZA_SORT_TAG = "plaza-sort-"
const val PLAZA_FAV_ONLY_TAG = "plaza-fav-only"
const val PLAZA_SPARK_TAG = "plaza-spark-"
const val PLAZA_PERIOD_TAG = "plaza-period-"
const val PLAZA_SHARE_TAG = "plaza-share-"

var SIM_FOLLOW_UI = false

const val PLAZA_RETURN_TAG = "plaza-return-"
const val PLAZA_STAT_TAG = "plaza-stat-"
const val PLAZA_MORE_TAG = "plaza-more"

private val STATS_SORTS = setOf(PlazaSort.PNL, PlazaSort.DRAWDOWN, PlazaSort.SHARPE)

// The label for a period of d days; any unlisted length falls back to 30 days.
@Composable
fun traderPeriodLabel(d: Int): String =
    stringResource(
        when (d) {
            7 -> Res.string.last_7_days
            90 -> Res.string.last_90_days
            180 -> Res.string.last_6_months
            365 -> Res.string.last_year
            else -> Res.string.last_30_days
        },
    )

/**
 * Stateless tab row. The caller owns the selection: clicking only reports the index through
 * onPick, so the highlight moves only once the caller passes a new value of on. An on outside the
 * label indices, such as -1, leaves no tab selected.
 */
@Composable
fun PlazaTabs(
    labels: List<String>,
    on: Int,
    onPick: (Int) -> Unit,
) {
    val cs = MaterialTheme.colorScheme
    Row(horizontalArrangement = Arrangement.spacedBy(22.dp)) {
        // Tags follow list position, so the third label is tagged "plaza-tab-2". Reordering labels
        // changes which tag each tab carries.
        labels.forEachIndexed { i, l ->
            Column(
                // Each tab is a selectable node with the tab role, tagged by its index.
                modifier =
                    Modifier
                        .selectable(
                            selected = on == i,
                            role = Role.Tab,
                            onClick = { onPick(i) },
                        )
                        .testTag(PLAZA_TAB_TAG + i),
            ) {
                Text(
                    l,
                    color = if (on == i) cs.onSurface else cs.onSurfaceVariant,
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = if (on == i) FontWeight.SemiBold else FontWeight.Normal,
                )
                // The underline is drawn for every tab and made transparent when unselected, so
                // each tab keeps the same height and the labels don't shift when the selection
                // changes.
                Box(
                    Modifier
                        .padding(top = 4.dp)
                        .size(width = 28.dp, height = 2.dp)
                        .background(if (on == i) cs.primary else Color.Transparent),
                )
            }
        }
    }
}

package net.telnoza.desktop

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import net.telnoza.shared.ActCat
import net.telnoza.shared.ActEvent
import net.telnoza.shared.ActSummary
import net.telnoza.shared.Deposit
import net.telnoza.shared.FeedPage
import net.telnoza.shared.Position
import net.telnoza.shared.Withdrawal
import net.telnoza.shared.activityEvents
import net.telnoza.shared.activitySummary
import net.telnoza.shared.unreadByCat
import net.telnoza.shared.userText

/** Load positions, the feed page and the funds, then rebuild the [ActEvent] list ([activityEvents]),
 *  the unread count and its per-category breakdown ([unreadByCat]), and the summary ([activitySummary]).
 *  A failed positions or feed load is surfaced in [failure] (cancellation excepted) and treated as empty. */
internal suspend fun activitySectionLoad(
    load: suspend () -> Pair<Result<List<Position>>, Result<FeedPage>>,
    loadFunds: suspend () -> Pair<List<Deposit>, List<Withdrawal>>,
    generic: String,
    failure: MutableState<String?>,
    events: MutableState<List<ActEvent>>,
    unread: MutableIntState,
    unreadCat: MutableState<Map<ActCat, Int>>,
    summary: MutableState<ActSummary?>,
) {
    // Funds load only after load() returns; an exception from loadFunds propagates, unlike the
    // Result-wrapped failures.
    val (p, f) = load()
    val (deps, wds) = loadFunds()
    // A load failure degrades to an empty position list, not a hard error.
    p.onFailure { e -> if (e !is CancellationException) failure.value = userText(e, generic) }
    val pos = p.getOrDefault(emptyList())
    // If both loads fail, the feed message overwrites the positions message in failure.
    f.onFailure { e -> if (e !is CancellationException) failure.value = userText(e, generic) }
    // A missing feed yields no feed items and an unread count of zero.
    val feed = f.getOrNull()
    events.value = activityEvents(pos, feed?.items.orEmpty(), deps, wds)
    unread.intValue = feed?.unread ?: 0
    // This reads the events.value just assigned above, so it must stay after that assignment.
    unreadCat.value = unreadByCat(events.value)
    // Events are bucketed by local day.
    summary.value = activitySummary(events.value, today = today()) { localDay(it) }
}

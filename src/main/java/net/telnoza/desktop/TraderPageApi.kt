package net.telnoza.desktop

import net.telnoza.shared.Api
import net.telnoza.shared.CompareItem
import net.telnoza.shared.CurvePoint
import net.telnoza.shared.Position
import net.telnoza.shared.SimFollow
import net.telnoza.shared.SimSkip
import net.telnoza.shared.Trader
import net.telnoza.shared.TraderProfile

/**
 * Trader-page dependencies, gathered into one injectable seam. Each field
 * defaults to the live `Api` call, so callers only pass the calls they replace.
 */
class TraderPageApi(
    val load: suspend (Long) -> TraderProfile = { id -> Api.trader(id) },
    val curve: suspend (Long, Int) -> List<CurvePoint> = { id, p -> Api.traderCurve(id, p) },
    val traders: suspend () -> List<Trader> = { Api.traders() },
    val compare: suspend (List<Long>, Int) -> Pair<List<CompareItem>, String?> =
        { ids, p -> Api.compareTraders(ids, p) },
    val favorite: suspend (Long, Boolean) -> Unit = { id, on -> Api.favoriteTrader(id, on) },
    val simStart: suspend (Long, Int) -> SimFollow = { id, m -> Api.simFollow(id, m) },
    val simStop: suspend (Long) -> Unit = { Api.simUnfollow(it) },
    val simReset: suspend (Long) -> SimFollow = { Api.simReset(it) },
    val simList: suspend () -> Pair<List<SimFollow>, String?> = { Api.simFollows() },
    val simPositions: suspend (Long, Boolean) -> List<Position> =
        { id, open -> Api.simPositions(id, open).items },
    val simSkips: suspend (Long) -> List<SimSkip> = { Api.simSkips(it) },
)

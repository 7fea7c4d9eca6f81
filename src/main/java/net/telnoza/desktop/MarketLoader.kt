package net.telnoza.desktop

import kotlinx.coroutines.CoroutineScope

import net.telnoza.shared.Api
import net.telnoza.shared.MarketsPage

/** Loads a single market by its id. */
internal class MarketLoader(
    private val id: Long,
) : suspend (CoroutineScope) -> MarketsPage {
    /**
     * A page type is returned even though only one id is requested.
     */
    override suspend fun invoke(scope: CoroutineScope): MarketsPage = Api.market(id)
}

/*
 * Fetches the PmSeriesList from the shared Api and returns it unchanged.
 */
package net.telnoza.desktop

import net.telnoza.shared.Api
import net.telnoza.shared.PmSeriesList

internal suspend fun loadPmSeries(): PmSeriesList = Api.pmSeries()

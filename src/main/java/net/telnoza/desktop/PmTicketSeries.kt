/*
 * Fetches series from Api with no arguments and returns the result unchanged.
 */
package net.telnoza.desktop

import net.telnoza.shared.Api

private suspend fun pmTicketSeries() = Api.pmSeries()

package net.telnoza.desktop

import net.telnoza.shared.Api
import net.telnoza.shared.TraderProfile

/** Loads one trader's profile for the trader detail pane. */
private suspend fun fetchTraderProfile(traderId: Long): TraderProfile = Api.trader(traderId)

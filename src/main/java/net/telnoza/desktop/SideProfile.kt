package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import net.telnoza.shared.MyTraderProfile

/** Current value of the trader's own profile state. */
internal suspend fun sideProfile(self: MutableState<MyTraderProfile?>): MyTraderProfile? = self.value

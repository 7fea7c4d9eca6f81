package net.telnoza.desktop

import net.telnoza.shared.Api
import net.telnoza.shared.Payin
import net.telnoza.shared.PayinOptions

//  Loads the pay-in options together with up to ten pay-ins. Failures throw to the caller.
suspend fun payinPaneLoad(): Pair<PayinOptions, List<Payin>> =
  Api.payinOptions() to Api.payins(10)

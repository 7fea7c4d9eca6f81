package net.telnoza.desktop

import net.telnoza.shared.Api
import net.telnoza.shared.Payin

//  Re-reads one pay-in from the server by its id.
suspend fun payinFetch(p: Payin): Payin = Api.payin(p.id)

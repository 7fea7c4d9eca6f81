package net.telnoza.desktop

import net.telnoza.shared.Api
import net.telnoza.shared.Idem
import net.telnoza.shared.Payin
import net.telnoza.shared.Payins
import net.telnoza.shared.Stake

//  Creates the pay-in for this token, chain and typed amount under the idempotency [key] the pane
//  stored for [sig]. A key stored for another pick is not reused: that pick gets a fresh one.
fun payinPaneCreate(token: String, chain: String, amountText: String, sig: String, key: String): Payin {
    val micro = Stake.amount(amountText)
    val k = Idem.keyFor(Idem.payinSig(token, chain, micro), sig, key) { java.util.UUID.randomUUID().toString() }
    return Api.payinCreate(token, chain, micro, k, Payins.modeFor(token, chain))
}

//  The unfinished pay-in a failed create may still have made, found among the recent ones by its
//  signature ([Idem.payinSig]); null when none, or when no request went out ([key] empty).
fun payinPaneGot(sig: String, key: String): Payin? {
    if (key.isEmpty()) return null
    return Api.payins(10).firstOrNull {
        (it.status == 0 || it.status == 1) && Idem.payinSig(it.token, it.chain, it.amount) == sig
    }
}

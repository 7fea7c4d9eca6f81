package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.shared.Api
import net.telnoza.shared.Idem
import net.telnoza.shared.Payin
import net.telnoza.shared.Payins
import net.telnoza.shared.Stake
import net.telnoza.shared.userText

//  Creates the pay-in for the picked option. The request key comes from Idem.keyFor, given the
//  signature of this token + pick + amount and the stored signature and key; a fresh UUID is offered
//  when a new key is needed. The signature and key are stored before the request goes out.
suspend fun payinSubmit(
  picked: String, amountText: MutableState<String>, token: MutableState<String>,
  idemSig: MutableState<String>, idemKey: MutableState<String>,
  dupNote: String, dupNoteSet: MutableState<String>,
  cur: MutableState<Payin?>, generic: String,
  failMsg: MutableState<String>, busy: MutableState<Boolean>,
) {
  val micro = Stake.amount(amountText.value)
  val sig = Idem.payinSig(token.value, picked, micro)
  val key = Idem.keyFor(sig, idemSig.value, idemKey.value) { UUID.randomUUID().toString() }
  // Stored before the call, so after a failure or cancellation the same signature and key reach
  // Idem.keyFor on the next submit.
  idemSig.value = sig; idemKey.value = key
  runCatching { withContext(deskIo) { Api.payinCreate(token.value, picked,
    micro, key, Payins.modeFor(token.value, picked)) } }
    .onSuccess { created ->
      // The pay-in exists now, so the stored key is cleared.
      idemKey.value = ""
      // The server flags a pay-in it already had for this pick.
      if (created.duplicate) dupNoteSet.value = dupNote
      cur.value = created
      // The amount is cleared only on success; after a failure the typed text stays for another
      // try.
      amountText.value = ""
    }
    // A cancellation is not a failure: no message, the stored key stays.
    .onFailure { if (it is CancellationException) return@onFailure
      // Drop the stored key unless Idem.keepAfter says it must be kept for a retry.
      if (!Idem.keepAfter(it)) idemKey.value = ""
      failMsg.value = userText(it, generic) }
  // Runs after success, failure and cancellation alike, since runCatching catches every throwable,
  // cancellation included.
  busy.value = false
}

/*
 * Shows a banner for the verification steps the user still lacks, and shows nothing once
 * VerifySteps reports none. All strings are resolved during composition, so the coroutine
 * callbacks can assign plain text without a composable context. The email step calls
 * Api.resendVerifyEmail on deskIo in a remembered coroutine scope. While the call runs, busy
 * disables the email button, and note keeps the outcome that shows under the buttons. The TOTP
 * step only forwards to the caller's onTotp, and ShieldMark draws the icon on a Canvas scaled to
 * its box.
 */
package net.telnoza.desktop

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.resend_verification_email
import net.telnoza.desktop.generated.s_1_step_left_to_verify_your_identity
import net.telnoza.desktop.generated.s_2_steps_left_to_verify_your_identity
import net.telnoza.desktop.generated.sent_another_verification_email_earlier
import net.telnoza.desktop.generated.temporarily_cannot_reach_the_server_try
import net.telnoza.desktop.generated.this_node_has_no_mail_service_connected
import net.telnoza.desktop.generated.turn_on_google_authenticator_3a52
import net.telnoza.desktop.generated.turn_on_google_authenticator_and_kyc_pas
import net.telnoza.desktop.generated.verify_your_email_and_kyc_passes_automat
import net.telnoza.desktop.generated.verify_your_email_and_turn_on_google_aut
import net.telnoza.desktop.generated.your_email_is_already_verified
import net.telnoza.shared.Api
import net.telnoza.shared.ApiError
import net.telnoza.shared.Me
import net.telnoza.shared.VerifySteps
import net.telnoza.shared.userText
import org.jetbrains.compose.resources.stringResource

// Banner listing the verification steps still missing for the user (VerifySteps.missing(me)),
// under a warn-tinted shield strip. Email resends the verification mail; a 409 means the email
// is already verified. TOTP routes to onTotp. Test tags: verify-banner on the banner,
// verify-email / verify-totp on the step buttons.
const val VERIFY_BANNER_TAG = "verify-banner"
const val VERIFY_EMAIL_TAG = "verify-email"
const val VERIFY_TOTP_TAG = "verify-totp"

@Composable
fun VerifyActions(me: Me, onTotp: () -> Unit) {
  val steps = VerifySteps.missing(me)
  // Returning here skips the remember calls below, so note and busy are dropped and start over if
  // steps appear again.
  if (steps.isEmpty()) return
  val scope = rememberCoroutineScope()
  // stringResource is composable and cannot be called inside the launched coroutine, so every
  // outcome text is read here in advance.
  val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
  val sentW = stringResource(Res.string.sent_another_verification_email_earlier)
  val noMailW = stringResource(Res.string.this_node_has_no_mail_service_connected)
  val doneW = stringResource(Res.string.your_email_is_already_verified)
  var note by remember { mutableStateOf<String?>(null) }
  var busy by remember { mutableStateOf(false) }
  val warn = warnColor()
  // Any count of 2 or more gets the two-step headline, so a list of three would still say two
  // steps.
  val title =
      stringResource(
          if (steps.size >= 2) Res.string.s_2_steps_left_to_verify_your_identity
          else Res.string.s_1_step_left_to_verify_your_identity)
  // Two or more steps give the combined hint, and a single "email" step gives the email hint. Any
  // other single step falls to the authenticator hint.
  val hint =
      stringResource(
          if (steps.size >= 2) Res.string.verify_your_email_and_turn_on_google_aut
          else if (steps.contains("email")) Res.string.verify_your_email_and_kyc_passes_automat
          else Res.string.turn_on_google_authenticator_and_kyc_pas,
      )

  // busy is set before the launch so the email button disables on the next recomposition. The old
  // note stays visible until this call's outcome replaces it.
  val resend: () -> Unit = {
    busy = true
    scope.launch {
      // runCatching also catches CancellationException, which the check below filters out so a
      // cancelled call writes no note. A true result means a mail was sent, and false means this
      // node has no mail service.
      runCatching { withContext(deskIo) { Api.resendVerifyEmail() } }
          .onSuccess { sent -> note = if (sent) sentW else noMailW }
          .onFailure { f ->
            if (f is CancellationException) return@onFailure
            // 409 = already verified; any other failure is mapped to user-facing text.
            note = if ((f as? ApiError)?.status == 409) doneW else f.userText(generic)
          }
      // This runs after success, after failure and after a cancellation swallowed by runCatching,
      // so the button is always re-enabled.
      busy = false
    }
  }

  Column(
      modifier = Modifier.fillMaxWidth().testTag(VERIFY_BANNER_TAG),
      verticalArrangement = Arrangement.spacedBy(10.dp),
      horizontalAlignment = Alignment.Start,
  ) {
    // The shield strip: warn-tinted fill, 35%-alpha warn border, the shield mark, then the
    // step headline and hint.
    Row(
        modifier =
            Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(warnChipTint())
                .border(1.dp, warn.copy(alpha = 0.35f), RoundedCornerShape(12.dp))
                .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
      ShieldMark(warn)
      Column(
          modifier = Modifier.weight(1f).padding(start = 12.dp),
          verticalArrangement = Arrangement.spacedBy(2.dp),
          horizontalAlignment = Alignment.Start,
      ) {
        Text(
            title,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodyMedium,
        )
        Text(
            hint,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium,
        )
      }
    }

    // The clickable steps: the first one as a filled button, the rest outlined.
    steps.forEachIndexed { i, step ->
      val label =
          stringResource(
              if (step == "email") Res.string.resend_verification_email
              else Res.string.turn_on_google_authenticator_3a52)
      // Every step other than "email" is treated as the authenticator step, for both the action
      // and the test tag.
      val act = if (step == "email") resend else onTotp
      val tag = if (step == "email") VERIFY_EMAIL_TAG else VERIFY_TOTP_TAG
      val m = Modifier.fillMaxWidth().heightIn(min = 44.dp).testTag(tag)
      // Only index 0 gets the filled button, so which step is emphasised follows the order
      // VerifySteps.missing returns.
      if (i == 0) {
        // Only the email button depends on busy, and the authenticator button stays enabled
        // throughout.
        Button(
            onClick = act,
            modifier = m,
            enabled = step != "email" || !busy,
            shape = RoundedCornerShape(10.dp),
        ) { Text(label, fontWeight = FontWeight.SemiBold) }
      } else {
        OutlinedButton(
            onClick = act,
            modifier = m,
            enabled = step != "email" || !busy,
            shape = RoundedCornerShape(10.dp),
        ) { Text(label) }
      }
    }

    // The note is shown only after a resend has finished at least once, and it then stays until
    // the next resend overwrites it.
    note?.let {
      Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
    }
  }
}

/** The 22dp shield outline stroked in the given color, with an exclamation mark inside. */
@Composable
private fun ShieldMark(c: Color) {
  Canvas(Modifier.size(22.dp)) {
    // Every coordinate below is a fraction of the canvas, so the mark scales with density. At
    // density 1, w is 22px and the top point sits at (11, 1.76).
    val w = size.width
    val h = size.height
    val path =
        Path().apply {
          // The outline starts at the top centre and goes straight to the upper right, then down
          // the right edge to mid-height. Two cubic curves meet at the bottom tip (0.5w, 0.94h),
          // and the left side mirrors the right before close() returns to the top.
          moveTo(w * 0.5f, h * 0.08f)
          lineTo(w * 0.86f, h * 0.22f)
          lineTo(w * 0.86f, h * 0.5f)
          cubicTo(w * 0.86f, h * 0.72f, w * 0.7f, h * 0.88f, w * 0.5f, h * 0.94f)
          cubicTo(w * 0.3f, h * 0.88f, w * 0.14f, h * 0.72f, w * 0.14f, h * 0.5f)
          lineTo(w * 0.14f, h * 0.22f)
          close()
        }
    // One stroke width serves the outline, the exclamation bar and the dot radius. At density 1 it
    // is 1.8px, which gives a dot radius of 1.26px.
    val sw = 1.8.dp.toPx()
    drawPath(path, color = c, style = Stroke(width = sw, join = StrokeJoin.Round))
    // The bar runs from 34% to 56% of the height, which leaves a gap above the dot centred at 70%.
    drawLine(c, Offset(w * 0.5f, h * 0.34f), Offset(w * 0.5f, h * 0.56f), strokeWidth = sw, cap = StrokeCap.Round)
    drawCircle(c, radius = sw * 0.7f, center = Offset(w * 0.5f, h * 0.7f))
  }
}

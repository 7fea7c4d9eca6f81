/*
 * Builds the desktop login screen with Compose: LoginPane keeps the form state in remembered
 * Compose state and runs all server calls on the deskIo context from coroutines, so the UI thread
 * only sees the results. Two effects run when the pane first composes: one probes which sign-in
 * methods the server offers, and one checks the system keyring. Their results decide which
 * provider buttons and warnings appear. Email/password submission, the magic link and password
 * reset each follow the same pattern: set busy, launch, write the outcome into state, then clear
 * busy. GoogleButton and AppleButton start a browser flow, optionally through a local loopback
 * port. LoginScroll wraps a logged-out screen so it scrolls with a visible scrollbar.
 */
package net.telnoza.desktop

import androidx.compose.foundation.Image
import androidx.compose.foundation.VerticalScrollbar
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.rememberScrollbarAdapter
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

import java.util.concurrent.CancellationException

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.apple_sign_in_failed
import net.telnoza.desktop.generated.apple_sign_in_is_off_on_this_server
import net.telnoza.desktop.generated.continue_with_apple
import net.telnoza.desktop.generated.continue_with_email
import net.telnoza.desktop.generated.continue_with_google
import net.telnoza.desktop.generated.email_magic_link
import net.telnoza.desktop.generated.enter_your_email_above_first_then_tap_fo
import net.telnoza.desktop.generated.fill_in_the_email_and_password_to_sign_i
import net.telnoza.desktop.generated.forgot_password
import net.telnoza.desktop.generated.google_sign_in_failed
import net.telnoza.desktop.generated.google_sign_in_is_off_on_this_server
import net.telnoza.desktop.generated.google_sign_in_on_desktop_needs_the_syst
import net.telnoza.desktop.generated.if_an_account_exists_for_this_email_a_pa
import net.telnoza.desktop.generated.if_an_account_exists_for_this_email_a_re
import net.telnoza.desktop.generated.pt_lockup
import net.telnoza.desktop.generated.secret_tool_isn_t_installed_so_pt_can_t
import net.telnoza.desktop.generated.sign_up
import net.telnoza.desktop.generated.temporarily_cannot_reach_the_server_try
import net.telnoza.desktop.generated.terms_privacy
import net.telnoza.desktop.generated.the_system_keyring_isn_t_available_so_pt
import net.telnoza.desktop.generated.you_can_close_this_tab_and_go_back_to_pt
import net.telnoza.shared.Api
import net.telnoza.shared.AuthMethods
import net.telnoza.shared.Me
import net.telnoza.shared.Ref
import net.telnoza.shared.userText

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/** Test tag of the password field. */
const val LOGIN_PASS_TAG = "login-pass"

/** Test tag of the hint shown when the system keyring is unavailable. */
const val KEYRING_HINT_TAG = "login-keyring-hint"

/** Test tag of the forgot-password button. */
const val FORGOT_TAG = "login-forgot"

/** Test tag of the [LoginScroll] container. */
const val LOGIN_SCROLL_TAG = "login-scroll"

/**
 * Email-and-password sign-in/sign-up form, with Google and Apple sign-in where the server
 * offers them. Hands the signed-in [Me] to [onSignedIn].
 */
@Composable
fun LoginPane(
    modifier: Modifier = Modifier,
    blocked: String? = null,
    googleFailure: String? = null,
    appleFailure: String? = null,
    loadMethods: suspend () -> AuthMethods = { Api.authMethods() },
    linksWired: () -> Boolean = { DeskLink.installed },
    prefill: Pair<String, Int> = Pair("", 0),
    keyring: () -> DeskVault.Keyring = { DeskVault.linuxKeyring() },
    onSignedIn: (Me) -> Unit
) {
    // Read here during composition because stringResource is composable and cannot be called from
    // the click handlers or coroutines that use it.
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    var signup by remember { mutableStateOf(false) }
    // The invite code field starts from DeskPrefs.refNow() and is only reset to "" after a
    // successful signup.
    var ref by remember { mutableStateOf(DeskPrefs.refNow()) }
    // Keyed on prefill, so passing a different Pair resets the field. Pair("a@b", 0) to
    // Pair("a@b", 1) also resets it, because Pair equality compares both members.
    var email by remember(prefill) { mutableStateOf(prefill.first) }
    var password by remember { mutableStateOf("") }
    var busy by remember { mutableStateOf(false) }
    var failure by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    var sent by remember { mutableStateOf<String?>(null) }

    // Which sign-in methods the server offers; a failed probe keeps the provider buttons hidden.
    var methods by remember { mutableStateOf<AuthMethods?>(null) }
    // Key for the methods effect. The probe runs at first composition and runs again whenever this
    // value changes.
    var probe by remember { mutableStateOf(0) }
    LaunchedEffect(probe) {
        // Cancellation is left alone so a cancelled probe keeps the previous value. Any other
        // error sets methods to null, and both provider sections, which are wrapped in
        // methods?.let, then render nothing.
        runCatching { withContext(deskIo) { loadAuthMethods(loadMethods) } }
            .onSuccess { methods = it }
            .onFailure { if (it !is CancellationException) methods = null }  // hide, never crash
    }
    // Starts as OK, so no hint shows until the check reports otherwise. A failed check leaves it
    // OK because only onSuccess writes it.
    var keyringState by remember { mutableStateOf(DeskVault.Keyring.OK) }
    LaunchedEffect(Unit) {  // checked once, at first composition
        runCatching { withContext(deskIo) { loadKeyring(keyring) } }.onSuccess { keyringState = it }
    }

    // Used for both the button's enabled flag and the Enter key, so the two cannot disagree.
    // Whitespace-only input such as "  " counts as blank and returns false.
    fun canSubmit() = !busy && email.isNotBlank() && password.isNotBlank()
    // Setting busy before launching disables the button and Enter in the same frame, which
    // prevents a double submit before the coroutine starts.
    fun go() {
        busy = true; failure = null
        scope.launch {
            // Each value is copied into a new state holder at launch, so edits made while the
            // request is running do not reach the states signInOrSignUp received.
            runCatching { withContext(deskIo) { signInOrSignUp(mutableStateOf(signup), mutableStateOf(email), mutableStateOf(password), mutableStateOf(ref)) } }
                .onSuccess {
                    // A signup has used the saved invite code: drop it.
                    if (signup) { DeskPrefs.refClear(); ref = "" }
                    // Runs after withContext returns, back on the scope's own context rather than
                    // deskIo.
                    onSignedIn(it)
                }
                .onFailure { e ->
                    // Cancellation is skipped; everything else lands in `failure`.
                    if (e !is CancellationException) failure = userText(e, generic)
                }
            // Runs after either outcome. runCatching also swallows cancellation, so busy is
            // cleared in that case too.
            busy = false
        }
    }

    // The 12.dp spacing applies between every child, including the conditional ones, so hidden
    // rows leave no gap.
    Column(
        modifier = modifier.padding(40.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The telnoza lockup.
        Image(
            painter = painterResource(Res.drawable.pt_lockup),
            contentDescription = "telnoza",
            modifier = Modifier.height(44.dp)
        )
        // The two buttons only switch the signup flag. That flag changes the submit label, shows
        // the invite code field, and hides the magic-link and forgot-password links.
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
             TextButton(onClick = { signup = false }) { Text(":(") }
             TextButton(onClick = { signup = true }) { Text(":)") }
        }

        // ImeAction.Next moves focus to the password field. Only the password field submits.
        OutlinedTextField(
            value = email, onValueChange = { email = it },
            label = { Text("Email") }, singleLine = true,
            modifier = Modifier.typingField().width(360.dp),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next)
        )
        // The key handler returns true only when it submits, which consumes that Enter. Key-up
        // events and other keys return false and reach the field as usual.
        OutlinedTextField(
            value = password, onValueChange = { password = it },
            label = { Text("Password") }, singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            modifier = Modifier.typingField().width(360.dp).testTag(LOGIN_PASS_TAG)
                // Enter submits, gated on `canSubmit` so a busy or blank form never submits.
                .onPreviewKeyEvent { e ->
                    if (e.type == KeyEventType.KeyDown &&
                        (e.key == Key.Enter || e.key == Key.NumPadEnter) && canSubmit()
                    ) { go(); true } else false
                },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done)
        )
        // The optional invite code, shown only when signing up.
        if (signup) {
            // An empty code is valid because the field is optional, and only non-empty text
            // failing Ref.valid turns the field red. canSubmit does not read this flag.
            val refError = ref.isNotEmpty() && !Ref.valid(ref)
            OutlinedTextField(
                value = ref, onValueChange = { ref = it },
                label = { Text("Invite code (optional)") }, singleLine = true,
                isError = refError,
                supportingText = { Text("Letters, numbers or dashes") },
                modifier = Modifier.typingField().width(360.dp).testTag("invite-code")
            )
        }
        // Caller-supplied notice, shown in the warning color whenever it is non-null.
        blocked?.let {
            Text(it, color = warnColor(), style = MaterialTheme.typography.bodySmall)
        }
        // Why saved sign-ins can't be kept when the system keyring is unavailable.
        val keyringHint = when (keyringState) {
            DeskVault.Keyring.OK -> null
            DeskVault.Keyring.NO_TOOL -> Res.string.secret_tool_isn_t_installed_so_pt_can_t
            DeskVault.Keyring.NO_SERVICE -> Res.string.the_system_keyring_isn_t_available_so_pt
        }
        keyringHint?.let {
            Text(
                stringResource(it),
                modifier = Modifier.width(360.dp).testTag(KEYRING_HINT_TAG),
                color = warnColor(), style = MaterialTheme.typography.bodySmall
            )
        }
        // Holds the last submit or magic-link error and is cleared when either action starts
        // again.
        failure?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall) }

        // The label follows the signup flag, and the click path is the same go() used by Enter.
        Button(onClick = { go() }, enabled = canSubmit(), modifier = Modifier.width(360.dp)) {
            Text(if (signup) stringResource(Res.string.sign_up) else stringResource(Res.string.continue_with_email))
        }
        // Why the button is disabled, on its own line. Hidden once both fields are filled.
        if (!(email.isNotBlank() && password.isNotBlank())) {
            Text(
                stringResource(Res.string.fill_in_the_email_and_password_to_sign_i),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        // Email sign-in link, offered on the sign-in side only.
        if (!signup) {
            // Both texts are resolved during composition so the onClick lambda can assign them as
            // plain strings.
            val needEmail = stringResource(Res.string.enter_your_email_above_first_then_tap_fo)
            val okSent = stringResource(Res.string.if_an_account_exists_for_this_email_a_re)
            // Shares busy with the main submit, so each of the two actions disables the other
            // while it runs.
            TextButton(
                onClick = {
                    // Say why nothing happened instead of doing nothing.
                    if (email.isBlank()) sent = needEmail
                    else {
                        // Clearing sent first means an old "sent" or "enter email" message does
                        // not stay next to a new attempt's result.
                        busy = true; failure = null; sent = null
                        scope.launch {
                            runCatching { withContext(deskIo) { Api.requestMagicLink(email) } }
                                .onSuccess { sent = okSent }
                                .onFailure { e ->
                                    if (e !is CancellationException) failure = userText(e, generic)
                                }
                            // Cleared after both success and failure. On failure sent stays null
                            // and the error shows through failure instead.
                            busy = false
                        }
                    }
                },
                enabled = !busy
            ) { Text(stringResource(Res.string.email_magic_link)) }
            // Shows either the "enter your email first" text or the confirmation, depending on
            // which branch set it.
            sent?.let {
                Text(
                    it, style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            // Gets the current email on every recomposition, so the reset link always targets what
            // is typed now.
            ForgotPassword(email)
        }

        // Example: google = true, linksWired() = false and desktopLoopback = true skips the middle
        // branch and shows the button in loopback mode. If linksWired() were also false and
        // desktopLoopback false, only the explanation would show.
        methods?.let { m ->
            if (!m.google) {
                Text(
                    stringResource(Res.string.google_sign_in_is_off_on_this_server),
                    modifier = Modifier.width(360.dp),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            } else if (!linksWired() && !m.desktopLoopback) {
                // No link handler and no loopback: say why there is no button.
                Text(
                    stringResource(Res.string.google_sign_in_on_desktop_needs_the_syst),
                    modifier = Modifier.width(360.dp),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            } else {
                GoogleButton(loopback = m.desktopLoopback)
            }
        }
        // Caller-supplied Google error, shown below the Google section whether or not the button
        // is visible.
        googleFailure?.let {
            Text(it, modifier = Modifier.width(360.dp),
                color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall)
        }
        // Mirrors the Google section, except the no-return-path case renders nothing instead of an
        // explanation.
        methods?.let { m ->
            if (!m.apple) {
                Text(
                    stringResource(Res.string.apple_sign_in_is_off_on_this_server),
                    modifier = Modifier.width(360.dp),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            } else if (!linksWired() && !m.desktopLoopback) {
                // No way back from the browser: show nothing.
            } else {
                AppleButton(loopback = m.desktopLoopback)
            }
        }
        // Caller-supplied Apple error, shown the same way as googleFailure.
        appleFailure?.let {
            Text(it, modifier = Modifier.width(360.dp),
                color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall)
        }

        // Always shown, at the bottom of the column.
        Text(
            stringResource(Res.string.terms_privacy),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

/** Continue with Google: opens the system browser at the server's Google start URL; with
 *  [loopback], a local listener hands the result to [DeskLink]. */
@Composable
private fun GoogleButton(loopback: Boolean) {
    // Both strings are resolved during composition for use inside onClick.
    val generic = stringResource(Res.string.google_sign_in_failed)
    val done = stringResource(Res.string.you_can_close_this_tab_and_go_back_to_pt)
    var browserFailed by remember { mutableStateOf<String?>(null) }
    Button(
        onClick = {
            browserFailed = null
            try {
                // With loopback, the port returned by Loopback.listen goes into the start URL, and
                // the listener's result is passed to DeskLink.deliver. Without loopback, port is
                // null.
                val port = if (loopback) Loopback.listen(done) { DeskLink.deliver(it) } else null
                // The invite code is read from DeskPrefs at click time, not from the form's ref
                // field.
                DeskOs.browse(Api.googleStartUrl("desktop", DeskPrefs.refNow(), port))
            } catch (e: Throwable) {
                // Any throwable from listen, building the URL or browse shows the same generic
                // message, and the exception itself is not kept.
                browserFailed = generic
            }
        },
        modifier = Modifier.width(360.dp)
    ) { Text(stringResource(Res.string.continue_with_google)) }
    // Cleared at the start of each click, so only the latest attempt's failure shows.
    browserFailed?.let {
        Text(
            it,
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

/** Continue with Apple: opens the system browser at the server's Apple start URL; with
 *  [loopback], a local listener hands the result to [DeskLink]. */
@Composable
private fun AppleButton(loopback: Boolean) {
    // Same structure as GoogleButton, using the Apple failure text and button label.
    val generic = stringResource(Res.string.apple_sign_in_failed)
    val done = stringResource(Res.string.you_can_close_this_tab_and_go_back_to_pt)
    var browserFailed by remember { mutableStateOf<String?>(null) }
    Button(
        onClick = {
            browserFailed = null
            try {
                // Same loopback rule as Google: a port only when loopback is true, otherwise null
                // in the start URL.
                val port = if (loopback) Loopback.listen(done) { DeskLink.deliver(it) } else null
                // Uses Api.appleStartUrl with the same "desktop" argument and the DeskPrefs invite
                // code read at click time.
                DeskOs.browse(Api.appleStartUrl("desktop", DeskPrefs.refNow(), port))
            } catch (e: Throwable) {
                // Every failure maps to the single Apple failure text.
                browserFailed = generic
            }
        },
        modifier = Modifier.width(360.dp)
    ) { Text(stringResource(Res.string.continue_with_apple)) }
    browserFailed?.let {
        Text(
            it,
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

/** Forgot password: mails a reset link to [email], the address in the form. */
@Composable
private fun ForgotPassword(email: String) {
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    val okSent = stringResource(Res.string.if_an_account_exists_for_this_email_a_pa)
    // An empty string here and in error means nothing to show, which the isNotEmpty checks below
    // rely on.
    val sent = remember { mutableStateOf("") }
    val error = remember { mutableStateOf("") }
    // Separate from LoginPane's busy, so this link does not disable the main submit button.
    val busy = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    TextButton(
        onClick = {
            busy.value = true; sent.value = ""; error.value = ""
            scope.launch { resetPasswordAndReport(mutableStateOf(email), okSent, sent, generic, error, busy) }
        },
        enabled = email.isNotBlank() && !busy.value, modifier = Modifier.testTag(FORGOT_TAG)
    ) { Text(stringResource(Res.string.forgot_password)) }
    // The confirmation and error are shown on separate lines. Both are empty until the request
    // reports back.
    if (sent.value.isNotEmpty()) Text(sent.value, style = MaterialTheme.typography.labelSmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant)
    if (error.value.isNotEmpty()) Text(error.value, style = MaterialTheme.typography.labelSmall,
        color = MaterialTheme.colorScheme.error)
}

/**
 * Scroll container for a logged-out screen: [content] scrolls as a whole, with a
 * vertical scrollbar at the end edge.
 */
@Composable
fun LoginScroll(content: @Composable ColumnScope.() -> Unit) {
    // The same scroll state drives the column and the scrollbar, which keeps the thumb in step
    // with the content.
    val st = rememberScrollState()
    Box(Modifier.fillMaxSize()) {
        Column(
            Modifier.fillMaxSize().verticalScroll(st).testTag(LOGIN_SCROLL_TAG),
            horizontalAlignment = Alignment.CenterHorizontally
        ) { content() }
        // Drawn inside the Box on top of the column, aligned to the end edge and stretched to full
        // height.
        VerticalScrollbar(rememberScrollbarAdapter(st), Modifier.align(Alignment.CenterEnd).fillMaxHeight())
    }
}

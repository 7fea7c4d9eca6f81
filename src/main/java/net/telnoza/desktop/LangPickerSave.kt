/*
 * Shows a row of filter chips for the offered languages, each labelled with that language's own
 * display name. Choosing a chip sets the local selection and DeskPrefs.lang at once, then launches
 * a profile update on the IO context. A failed update is ignored, so the local choice stays
 * whatever the server says.
 */
package net.telnoza.desktop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.language
import org.jetbrains.compose.resources.stringResource

/** Test tag prefix of a language choice; the language tag is appended. */
const val LANG_TAG = "lang-"

/** Languages offered, each named in itself. */
private val LANGS = listOf("en", "zh-Hans", "zh-Hant")

/** UI language: saved in [DeskPrefs.lang] (applied at the next start) and sent to the account. */
@Composable
internal fun LangPicker() {
    val scope = rememberCoroutineScope()
    // The state is read from DeskPrefs once and kept across recompositions. If the saved tag is
    // not in LANGS, no chip shows as selected.
    var cur by remember { mutableStateOf(DeskPrefs.lang) }
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(Res.string.language), Modifier.weight(1f), style = MaterialTheme.typography.bodySmall)
        LANGS.forEach { t ->
            val l = Locale.forLanguageTag(t)
            FilterChip(cur == t, {
                cur = t; DeskPrefs.lang = t
                // This runs in the composable's scope, so leaving the screen cancels a save that
                // has not finished.
                scope.launch { saveLanguage(t) }
            }, { Text(l.getDisplayName(l)) }, Modifier.testTag(LANG_TAG + t))
        }
    }
}

/**
 * The returned Me and any error are both discarded.
 */
private suspend fun saveLanguage(tag: String) {
    runCatching {
        withContext(deskIo) { updateLanguage(tag) }
    }
}

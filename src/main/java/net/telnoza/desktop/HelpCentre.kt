/*
 * Shows a searchable help dialog built from a list of documents, each with a title and headed
 * sections. `helpHits` narrows the documents to the sections that match a query.
 * `HelpCentreDialog` keeps the query as local state and recomputes the matches on every
 * recomposition. It then renders a search field, a no-results notice and one scrolling list of
 * document titles, each followed by its sections. The two tag constants are attached with
 * `testTag` so tests can locate the dialog and the search field.
 */
package net.telnoza.desktop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.no_results
import net.telnoza.shared.Api
import net.telnoza.shared.Help
import net.telnoza.shared.LegalDoc
import org.jetbrains.compose.resources.stringResource

const val HELP_DIALOG_TAG = "help-centre"

const val HELP_SEARCH_TAG = "help-search"

/** Case-insensitive keep-match by heading or body, preserving doc grouping. */
internal fun helpHits(
    docs: List<LegalDoc>,
    q: String,
): List<LegalDoc> {
    // Trimming lets " fee " match "fee" and turns a whitespace-only query into an empty one, which
    // returns the docs unchanged.
    val k = q.trim()
    if (k.isEmpty()) return docs
    // Each doc is copied with only its matching sections, and docs left with none are dropped. For
    // example, "refund" against doc A (two sections, one matching) and doc B (none matching)
    // yields only A, holding one section.
    return docs.map { d ->
        d.copy(sections = d.sections.filter { it.heading.contains(k, true) || it.body.contains(k, true) })
    }.filter { it.sections.isNotEmpty() }
}

@Composable
fun HelpCentreDialog(
    onClose: () -> Unit,
    docs: List<LegalDoc> = Help.docsFor(Api.lang),
) {
    // Local @Composable state — persists for the dialog's open lifetime only.
    var q by remember { mutableStateOf("") }
    // The filter runs again on each recomposition, so every keystroke in the field re-scans all
    // docs.
    val shown = helpHits(docs, q)
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = { TextButton(onClick = onClose) { Text("Close") } },
        title = { Text("Help Centre") },
        text = {
            Column(
                modifier = Modifier.width(560.dp).testTag(HELP_DIALOG_TAG),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                OutlinedTextField(
                    value = q,
                    onValueChange = { q = it },
                    modifier = Modifier.fillMaxWidth().typingField().testTag(HELP_SEARCH_TAG),
                    placeholder = { Text("Search help") },
                    singleLine = true,
                )
                // An empty query returns `docs` as is, so this notice also appears when no docs
                // were supplied at all.
                if (shown.isEmpty()) {
                    Text(stringResource(Res.string.no_results), color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                LazyColumn(
                    modifier = Modifier.heightIn(max = 520.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Titles and sections go into the same `LazyColumn`, so a heading scrolls
                    // together with its sections under the 520.dp height cap.
                    shown.forEach { d ->
                        item(key = "h-${d.title}") {
                            Text(
                                d.title,
                                color = MaterialTheme.colorScheme.primary,
                                style = MaterialTheme.typography.titleSmall,
                                fontWeight = FontWeight.SemiBold,
                                modifier = Modifier.padding(top = 4.dp),
                            )
                        }
                        // Section keys are formed as "title/heading", and title items use the "h-"
                        // prefix.
                        items(d.sections, key = { "${d.title}/${it.heading}" }) { s ->
                            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                                Text(s.heading, style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.SemiBold)
                                Text(s.body, style = MaterialTheme.typography.bodySmall)
                            }
                        }
                    }
                }
            }
        },
    )
}

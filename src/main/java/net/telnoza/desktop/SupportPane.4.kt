package net.telnoza.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.back
import net.telnoza.desktop.generated.contact_support_902a
import net.telnoza.desktop.generated.dismiss
import net.telnoza.shared.Api
import net.telnoza.shared.TicketDetail
import net.telnoza.shared.TicketPage
import org.jetbrains.compose.resources.stringResource

/**
 * The in-app support flow as ONE reusable composable. It self-manages its list →
 * new-ticket → detail navigation. The data calls default to the live
 * [net.telnoza.shared.Api] but are injectable. [startNew] opens straight on the
 * compose form; [closable] adds an × close affordance.
 */
@Composable
fun SupportDialog(
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    loadTickets: (suspend (Int) -> TicketPage)? = { off -> Api.ticketPage(offset = off) },
    loadDetail: (suspend (String) -> TicketDetail)? = { id -> Api.ticket(id) },
    loadFile: (suspend (String) -> ByteArray)? = { fid -> Api.ticketFile(fid) },
    create: (suspend (String, String, String, String, List<String>) -> TicketDetail)? =
        { cat, subj, body, rel, ids -> Api.createTicket(cat, subj, body, rel, ids) },
    reply: (suspend (String, String, List<String>) -> Unit)? =
        { id, body, ids -> Api.replyTicket(id, body, ids) },
    closeTicket: (suspend (String) -> Unit)? = { id -> Api.closeTicket(id) },
    pickFiles: ((String) -> List<PickedFile>)? = ::supportPickFiles,
    upload: (suspend (PickedFile) -> String)? = { f -> Api.uploadTicketFile(f.bytes, f.name, f.mime) },
    startNew: Boolean = false,
    closable: Boolean = true,
) {
    // Keyless remember reads startNew only on first composition, so a later change to startNew
    // does not move an already shown dialog.
    val screen = remember {
        mutableStateOf<SupScreen>(if (startNew) SupScreen.New else SupScreen.List)
    }
    // Padding comes before verticalScroll, so the 16dp inset stays fixed while the content scrolls
    // inside it.
    Column(
        modifier
            .width(560.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(MaterialTheme.colorScheme.surfaceContainer)
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Header: back link (everywhere but the list), title, and the close ×.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // List is the root screen, so it has no back link. Back from New or Detail always
            // returns to the list, not to the previous screen.
            if (screen.value !is SupScreen.List) {
                val back = stringResource(Res.string.back)
                Text(
                    back,
                    Modifier
                        .clickable { screen.value = SupScreen.List }
                        .padding(end = 8.dp),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            // The weight makes the title take all remaining width, which pushes the × to the far
            // right.
            Text(
                stringResource(Res.string.contact_support_902a),
                Modifier.weight(1f),
                style = MaterialTheme.typography.titleSmall,
            )
            // stringResource is composable, so the label is resolved here; the semantics block
            // below is not a composable scope and cannot call it.
            val dismissLabel = stringResource(Res.string.dismiss)
            if (closable) {
                Text(
                    "×",
                    Modifier
                        .semantics { contentDescription = dismissLabel }
                        .clickable { onClose() },
                )
            }
        }
        // The value is bound once so the Detail branch can smart-cast and read s.id.
        when (val s = screen.value) {
            SupScreen.List -> SupportListScreen(
                loadTickets = loadTickets,
                onNew = { screen.value = SupScreen.New },
                onOpen = { id -> screen.value = SupScreen.Detail(id) },
            )
            // Although named onBack, this callback gets the id of the newly created ticket and
            // opens its detail screen rather than the list.
            SupScreen.New -> SupportNewScreen(
                create = create,
                onBack = { id -> screen.value = SupScreen.Detail(id) },
                pickFiles = pickFiles,
                upload = upload,
            )
            is SupScreen.Detail -> SupportDetailScreen(
                s.id, loadDetail, loadFile, reply, closeTicket, pickFiles, upload,
            )
        }
    }
}

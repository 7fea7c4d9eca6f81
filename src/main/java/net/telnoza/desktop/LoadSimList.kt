package net.telnoza.desktop

import kotlinx.coroutines.withContext
import net.telnoza.shared.SimFollow

// Load the user's tracked sims.
internal suspend fun loadSimList(api: TraderPageApi): Pair<List<SimFollow>, String?> = withContext(deskIo) {
    // Runs on deskIo; the String? half of the pair may be null.
    api.simList()
}

package net.telnoza.desktop

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/** Where the desktop runs its blocking calls; a var so it can be swapped. */
var deskIo: CoroutineContext = Dispatchers.IO

package net.telnoza.desktop

import androidx.compose.ui.graphics.ImageBitmap

// Loads the source screenshot at [path] and decodes it into a thumbnail.
suspend fun loadThumb(loadShot: suspend (String) -> ByteArray?, path: String): ImageBitmap? =
    loadShot(path)?.let(::decodeThumb)

/*
 * Turns a string into a QR code and shows it in Compose Desktop. qrPixels encodes the text with
 * zxing (medium error correction, a one-module margin, UTF-8) and paints the result into an RGB
 * image. qrBitmap converts that image for Compose. QrImage builds the image once per text and
 * draws it on a white rounded card, and draws nothing if encoding fails.
 */
package net.telnoza.desktop

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

const val QR_TAG = "qr"

/** Crisp QR bitmap (nearest-neighbor scaled, quiet zone included). */
@Composable
fun QrImage(text: String, sizeDp: Int = 180, modifier: Modifier = Modifier) {
    // remember(text) re-encodes only when text changes; any encoder exception becomes null and the
    // composable returns early.
    val bmp = remember(text) { runCatching { qrBitmap(text, 512) }.getOrNull() } ?: return
    // FilterQuality.None keeps module edges hard when the 512-pixel bitmap is scaled to sizeDp.
    Image(
        bitmap = bmp,
        contentDescription = null,
        modifier = modifier
            .background(Color.White, RoundedCornerShape(8.dp))
            .padding(10.dp)
            .size(sizeDp.dp)
            .clip(RoundedCornerShape(4.dp))
            .testTag(QR_TAG),
        filterQuality = FilterQuality.None,
    )
}

/**
 * Render `text` as a square `px`-pixel module grid (black modules on white, surrounding
 * quiet zone). Pure AWT (desktop-only), no platform bitmap dependency.
 */
fun qrPixels(text: String, px: Int): java.awt.image.BufferedImage {
    val hints = mapOf(
        EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.M,
        EncodeHintType.MARGIN to 1,
        EncodeHintType.CHARACTER_SET to "UTF-8",
    )
    // The matrix is at least px by px; zxing enlarges whole modules to fit and centers them.
    val m = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, px, px, hints)
    val img = java.awt.image.BufferedImage(m.width, m.height, java.awt.image.BufferedImage.TYPE_INT_RGB)
    for (y in 0 until m.height) for (x in 0 until m.width) {
        // A set bit is a dark module, painted black.
        img.setRGB(x, y, if (m[x, y]) 0 else 0xFFFFFF)
    }
    return img
}

private fun qrBitmap(text: String, px: Int): ImageBitmap = qrPixels(text, px).toComposeImageBitmap()

package net.telnoza.desktop

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.GlobalHistogramBinarizer
import com.google.zxing.common.HybridBinarizer

import java.awt.FileDialog
import java.awt.Frame
import java.awt.Image
import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor
import java.awt.image.BufferedImage
import java.io.File

import javax.imageio.ImageIO

import net.telnoza.shared.AddrQr

/**
 * Read an address out of a QR image — decode to text, then [AddrQr.extract]. Uses
 * TRY_HARDER over an invert + hybrid/global binarizer ladder so dark-on-light and
 * light-on-dark codes both land. Pure JVM (zxing core).
 */
object QrRead {
    private val hints: Map<DecodeHintType, Any> = mapOf(
        DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE),
        DecodeHintType.TRY_HARDER to true,
        DecodeHintType.CHARACTER_SET to "UTF-8",
    )

    /** Decoded QR text, or null. Treats fully-transparent pixels as white (a QR means dark modules). */
    fun decodeQrImage(img: BufferedImage): String? {
        val w = img.width; val h = img.height
        if (w <= 0 || h <= 0) return null
        val px = IntArray(w * h)
        img.getRGB(0, 0, w, h, px, 0, w)
        for (i in px.indices) {
            // Example: a=0 gives white (255) in every channel, and a=128 over a zero channel gives
            // (0*128+255*127)/255 = 127.
            val a = (px[i] ushr 24) and 0xff
            if (a != 0xff) { // composite transparency over opaque white before reading luminance
                px[i] = (0xff shl 24) or
                    (((((px[i] shr 16) and 0xff) * a + 255 * (255 - a)) / 255) shl 16) or
                    (((((px[i] shr 8) and 0xff) * a + 255 * (255 - a)) / 255) shl 8) or
                    ((((px[i] and 0xff) * a + 255 * (255 - a)) / 255))
            }
        }
        val src0 = RGBLuminanceSource(w, h, px)
        // Try the normal source, then the inverted one (light-on-dark codes), each with the
        // hybrid and then the global histogram binarizer.
        val lumSources = listOf(src0, src0.invert())
        for (lum in lumSources) {
            // Both binarizers read the same luminance. The first non-null text wins, so later
            // attempts only run after earlier ones miss.
            val binarizers: List<GlobalHistogramBinarizer> = listOf(HybridBinarizer(lum), GlobalHistogramBinarizer(lum))
            for (bin in binarizers) {
                // decode throws when no code is found. runCatching turns that into a miss and
                // moves on to the next attempt, with a fresh reader each time.
                val r = runCatching { MultiFormatReader().decode(BinaryBitmap(bin), hints) }.getOrNull()
                if (r?.text != null) return r.text
            }
        }
        return null
    }

    /** Convenience: image -> address, or null. */
    fun qrAddressFrom(img: BufferedImage): String? = decodeQrImage(img)?.let { AddrQr.extract(it) }

    /**
     * Open a native file chooser (AWT FileDialog, with .png/.jpg/... filtering) and return
     * the decoded image. Returns null if cancelled, or the EMPTY sentinel image if the
     * chosen file couldn't be read, so the caller can distinguish "no file chosen" from
     * "unreadable file".
     */
    fun pickImage(title: String): BufferedImage? {
        val dlg = FileDialog(null as Frame?, title, FileDialog.LOAD)
        dlg.isMultipleMode = false
        dlg.setFilenameFilter { _, name ->
            val n = name.lowercase()
            n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg") ||
                n.endsWith(".gif") || n.endsWith(".bmp")
        }
        dlg.isVisible = true
        // On cancel, files is empty, which returns null. Either way the dialog is disposed once read.
        val file = dlg.files.orEmpty().firstOrNull().also { dlg.dispose() } ?: return null
        // EMPTY is one shared instance, so callers must compare by identity. Decoding it finds no
        // code.
        return readImage(file) ?: EMPTY
    }

    /**
     * Shared by every caller, so it must not be drawn into.
     */
    val EMPTY = BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB)

    /** Decode a File into a BufferedImage via ImageIO, or null. */
    fun readImage(f: File): BufferedImage? = runCatching { ImageIO.read(f) }.getOrNull()

    /**
     * Pull an image off the system clipboard (screenshot / copied image). Returns null if
     * there's no image. Text on the clipboard isn't an image, so that case is null too —
     * callers treat null as "nothing usable".
     */
    fun clipboardImage(): BufferedImage? = runCatching {
        val cb = Toolkit.getDefaultToolkit().systemClipboard
        // Skipped whenever text is also offered, so a copy carrying both text and an image yields
        // null.
        if (!cb.isDataFlavorAvailable(DataFlavor.stringFlavor) && cb.isDataFlavorAvailable(DataFlavor.imageFlavor)) {
            val data = cb.getData(DataFlavor.imageFlavor)
            when (data) {
                is BufferedImage -> data
                is Image -> {
                    // Sizes are -1 while a non-buffered image is still loading, and that case
                    // yields null.
                    val w = data.getWidth(null); val h = data.getHeight(null)
                    // Copied into ARGB so alpha is kept for the white compositing in
                    // decodeQrImage.
                    if (w > 0 && h > 0) BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB).also {
                        val g = it.createGraphics(); g.drawImage(data, 0, 0, null); g.dispose()
                    } else null
                }
                else -> null
            }
        } else null
    }.getOrNull()
}

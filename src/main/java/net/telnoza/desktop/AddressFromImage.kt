/*
 * Reads an address from the image's QR code through QrRead, and the result may be null.
 */
package net.telnoza.desktop

import java.awt.image.BufferedImage

import kotlinx.coroutines.CoroutineScope

internal class AddressFromImage(
    private val img: BufferedImage,
) : suspend (CoroutineScope) -> String? {
    override suspend fun invoke(scope: CoroutineScope): String? = QrRead.qrAddressFrom(img)
}

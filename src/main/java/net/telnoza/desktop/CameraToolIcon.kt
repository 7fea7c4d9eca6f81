/*
 * Singleton icon painter that adapts drawCamera to the (DrawScope, Color) callback shape, so it
 * can serve wherever an icon function is expected.
 */
package net.telnoza.desktop

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

internal object CameraToolIcon : (DrawScope, Color) -> Unit {
    override fun invoke(scope: DrawScope, color: Color) {
        drawCamera(scope, color)
    }
}

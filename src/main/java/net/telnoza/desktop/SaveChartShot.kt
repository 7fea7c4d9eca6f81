package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.layer.GraphicsLayer
import java.io.File
import net.telnoza.shared.Api
import net.telnoza.shared.Interval

internal suspend fun saveChartShot(layer: GraphicsLayer, code: String, interval: Interval, shotName: MutableState<String>) {
    // Suspends while the layer's current content is rendered into a bitmap.
    val img = layer.toImageBitmap()
    // A null result from the write leads to the failure marker below.
    val r = Snapshot.write(img, File(Snapshot.dir(), Snapshot.name(code, interval.label, Api.now())))
    // A leading NUL marks a failed write instead of a file name
    shotName.value = r?.name ?: "\u0000failed"
}

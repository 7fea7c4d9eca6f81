/*
 * Runs candleGesture once per gesture on the candle chart, with awaitEachGesture restarting it
 * each time. The constructor holds the focus requester, live geometry, tool and magnet settings,
 * pending and committed drawings, undo and redo stacks, selection, edit, hidden and offset state.
 * Each of these is passed unchanged to candleGesture, which reads and updates them. The handler
 * itself keeps only the last tap's time and id between gestures.
 */
package net.telnoza.desktop

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.collections.ArrayDeque
import kotlin.jvm.internal.Ref
import net.telnoza.shared.DrawKind
import net.telnoza.shared.Drawing

internal class CandleChartGestureHandler(
    private val focus: FocusRequester,
    private val geoNow: State<ChartGeo?>,
    private val symbolId: Int,
    private val nBars: Int,
    private val toolState: MutableState<DrawKind?>,
    private val magnetState: MutableState<Boolean>,
    private val pendState: MutableState<Drawing?>,
    private val nextId: () -> String,
    private val undoStack: ArrayDeque<List<Drawing>>,
    private val redoStack: ArrayDeque<List<Drawing>>,
    private val itemsState: MutableState<List<Drawing>>,
    private val selState: MutableState<String?>,
    private val editingState: MutableState<Pair<String, Boolean>?>,
    private val hiddenState: MutableState<Boolean>,
    private val offsetState: MutableState<Int>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Tap state outlives a single gesture, so it is shared by reference.
        val lastTapTime = Ref.LongRef()
        // Both refs are created inside invoke, so each fresh run of this handler starts with time
        // 0 and id null.
        val lastTapId = Ref.ObjectRef<String?>()
        // awaitEachGesture waits until all pointers are lifted before starting the next block.
        awaitEachGesture(
            block = {
                candleGesture(
                    focus,
                    geoNow,
                    symbolId,
                    lastTapId,
                    lastTapTime,
                    nBars,
                    toolState,
                    magnetState,
                    pendState,
                    nextId,
                    undoStack,
                    redoStack,
                    itemsState,
                    selState,
                    editingState,
                    hiddenState,
                    offsetState,
                )
            },
        )
    }
}

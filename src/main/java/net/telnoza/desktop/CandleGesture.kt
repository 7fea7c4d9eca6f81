package net.telnoza.desktop

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import kotlin.jvm.internal.Ref
import net.telnoza.shared.DrawKind
import net.telnoza.shared.Drawing
import net.telnoza.shared.Drawings
import net.telnoza.shared.Viewport

/** One candle-pane pointer gesture. No tool: hit-tests a drawing
 *  (drag its body or one of its handles) else pans the chart horizontally;
 *  a double tap on a text drawing opens its editor. Active tool: DOWN places an
 *  anchor, the pending drawing rubber-bands to the pointer while pressed, and
 *  the second point drops on the next click or at the end of a drag. */
internal suspend fun AwaitPointerEventScope.candleGesture(
    focus: FocusRequester,
    geoNow: State<ChartGeo?>,
    symbolId: Int,
    lastTapId: Ref.ObjectRef<String?>,
    lastTap: Ref.LongRef,
    nBars: Int,
    tool: MutableState<DrawKind?>, magnet: MutableState<Boolean>,
    pend: MutableState<Drawing?>, nextId: () -> String,
    undoStack: ArrayDeque<List<Drawing>>, redoStack: ArrayDeque<List<Drawing>>,
    items: MutableState<List<Drawing>>, sel: MutableState<String?>,
    editing: MutableState<Pair<String, Boolean>?>,
    hidden: MutableState<Boolean>,
    offset: MutableState<Int>,
) {
    // `requireUnconsumed = false` lets the gesture start even if another handler already consumed
    // the DOWN.
    val down = awaitFirstDown(requireUnconsumed = false)
    focus.requestFocus()
    // Snapshot geometry + size at DOWN.
    val geo = geoNow.value ?: return
    val wPx = size.width.toFloat(); val hPx = size.height.toFloat()
    val start = down.position
    val k = currentTool(tool)
    // ── No tool: hit-test, else a horizontal chart pan ──────────────────────────
    if (k == null) {
        val hit = if (!hidden.value)
            geo.hit(currentItems(items), currentSelection(sel), start, wPx, hPx) else null
        if (hit != null) {
            down.consume()
            sel.value = hit.id
            val orig = currentItems(items).firstOrNull { it.id == hit.id } ?: return
            val a0 = geo.anchorAt(start, wPx, hPx, magnet = false)
            var moved = false
            while (true) {
                val ev = awaitPointerEvent()
                val ch = ev.changes.firstOrNull() ?: break
                if (!ch.pressed) break
                ch.consume()
                // A 3px dead zone keeps a plain click from counting as a move, so a tap on a text
                // drawing can still register as a tap.
                if (!moved && (ch.position - start).getDistance() < 3f) continue
                // The undo snapshot is pushed once, at the first real move, so a whole drag undoes
                // in one step and a click pushes nothing.
                if (!moved) { push(undoStack, redoStack, items); moved = true }
                val now = geo.anchorAt(ch.position, wPx, hPx, magnet.value) ?: continue
                val pts = if (hit.handle >= 0) {
                    orig.pts.toMutableList().also { it[hit.handle] = now }
                } else {
                    val a0v = a0 ?: continue
                    val c0 = geo.indexAt(now.t) ?: continue
                    val r0 = geo.indexAt(a0v.t) ?: continue
                    // Every frame starts from the DOWN-time `orig` and the total offset since
                    // `start`, so per-event rounding never builds up. The column shift is taken as
                    // a difference of `geo.indexAt` values rather than raw times.
                    Drawings.moved(orig.pts, c0 - r0, now.p - a0v.p, geo.times, geo.stepMs)
                }
                items.value = currentItems(items).map { if (it.id == orig.id) it.copy(pts = pts) else it }
            }
            // Drawings are saved only when something actually moved.
            if (moved) DeskPrefs.setDrawings(symbolId, currentItems(items))
            else if (orig.kind == DrawKind.Text) {
                val tapMs = System.currentTimeMillis()
                // `lastTapId` and `lastTap` outlive this call, so two taps on the same text
                // drawing within 400 ms, across separate gestures, open its editor.
                if (lastTapId.element == orig.id && tapMs - lastTap.element < 400L)
                    editing.value = orig.id to false
                lastTap.element = tapMs
                lastTapId.element = orig.id
            }
        } else {
            // Empty-space drag pans the chart horizontally, frame by frame.
            if (currentSelection(sel) != null) sel.value = null
            var acc = 0f
            var prev = start
            while (true) {
                val ev = awaitPointerEvent()
                val ch = ev.changes.firstOrNull() ?: break
                if (!ch.pressed) break
                val dFrame = ch.position.x - prev.x
                prev = ch.position
                if (dFrame == 0f) continue
                ch.consume()
                acc += dFrame
                // Re-read per event: the DOWN snapshot `geo` can go stale while panning.
                val g = geoNow.value ?: geo
                // `coerceAtLeast(1)` prevents a division by zero when there are no rows.
                val bw = wPx / g.rows.size.coerceAtLeast(1)
                val bars = Viewport.panBars(acc, bw)
                if (bars != 0) {
                    // Only whole bars are taken out of `acc`, so the remainder carries over and
                    // slow drags still add up. If `bw` is 10 and `panBars` gives 2 for an `acc` of
                    // 25, then 5 is left.
                    acc -= bars * bw
                    offset.value = Viewport.clamp(g.total, nBars, currentOffset(offset) + bars)
                }
            }
        }
        return
    }
    // ── Active tool: anchor on DOWN, second anchor on the next click or drag end ─
    down.consume()
    val a = geo.anchorAt(start, wPx, hPx, magnet.value) ?: return
    // This is read before `placeAt`, because that call may start or finish the pending drawing.
    val wasNull = currentPending(pend) == null
    placeAt(nextId, pend, undoStack, redoStack, items, symbolId, sel, tool, editing, k, a)
    // If this DOWN started a pending drawing, releasing more than 6px away from
    // DOWN places its second point (drag-to-draw).
    val secondClick = wasNull && currentPending(pend) != null
    while (true) {
        val ev = awaitPointerEvent()
        val ch = ev.changes.firstOrNull() ?: break
        if (!ch.pressed) {
            // A release within 6px counts as a click, so the pending drawing stays open for a
            // second click.
            if (secondClick && (ch.position - start).getDistance() > 6f) {
                geo.anchorAt(ch.position, wPx, hPx, magnet.value)
                    ?.let { placeAt(nextId, pend, undoStack, redoStack, items, symbolId, sel, tool, editing, k, it) }
            }
            break
        }
        ch.consume()
        currentPending(pend)?.let { pp -> geo.anchorAt(ch.position, wPx, hPx, magnet.value)?.let { pend.value = Drawings.rubber(pp, it) } }
    }
}

// Fresh read at any moment in the suspend loop — snapshots are stale across the
// awaited pointer events, so each check reads the live MutableState value.
private fun currentTool(s: MutableState<DrawKind?>) = s.value
private fun currentPending(s: MutableState<Drawing?>) = s.value
private fun currentItems(s: MutableState<List<Drawing>>) = s.value
private fun currentSelection(s: MutableState<String?>) = s.value
private fun currentOffset(s: MutableState<Int>) = s.value

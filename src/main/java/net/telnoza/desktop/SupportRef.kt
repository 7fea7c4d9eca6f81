package net.telnoza.desktop

import net.telnoza.shared.Deposit
import net.telnoza.shared.PmPosition
import net.telnoza.shared.Position
import net.telnoza.shared.Withdrawal

// The result row an entity link names: a Deposit | Position | PmPosition | Withdrawal already in hand.
sealed interface SupportRef {
    /**
     * Data classes, so two refs wrapping equal rows compare equal and hash alike.
     */
    data class W(val w: Withdrawal) : SupportRef

    data class D(val d: Deposit) : SupportRef

    data class P(val p: PmPosition) : SupportRef

    data class O(val o: Position) : SupportRef
}

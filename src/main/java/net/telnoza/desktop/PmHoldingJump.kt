package net.telnoza.desktop

//  Process-wide counter for the holding jump; an object, so it is not reset by recomposition.
object PmHoldingJump { var done = 0 }

package net.telnoza.desktop

/**
 * All five strings are read-only, fixed once at construction.
 */
private class TierWords(val sub: String, val cur: String, val cond: String, val left: String, val foot: String)

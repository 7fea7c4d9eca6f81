/*
 * Declares a fixed enum of twelve constants, compared by identity and ordinal.
 */
package net.telnoza.desktop

enum class Act { Order, Stake, Expiry, Section, Detach, Symbol, ClearMarks, DrawTool, ChartFull, Confirm, Cancel, Search }

/*
 * Lists the named sections as a fixed enum of eight constants.
 */
package net.telnoza.desktop

enum class Section {
    Binary, Markets, Positions, Funds, Social, Settings,
    Activity,
    Support,
}

package net.telnoza.desktop

/** Classifies an app rail entry by intent. */
private enum class RailKind {
    /**
     * Private, so only this file can use these kinds.
     */
    Tool,
    Toggle,
    Action,
}

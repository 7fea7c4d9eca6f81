package net.telnoza.desktop

/** Status filter: all, open or resolved. */
enum class SupFilter { All, Open, Resolved }

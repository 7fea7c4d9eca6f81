package net.telnoza.desktop

/** Keyboard modifiers. */
enum class Mod { CMD, OPT, CTRL, SHIFT }

package net.telnoza.desktop

//  Accent tone for a status pill.
enum class PillTone { Positive, Pending, Neutral, Negative }

/*
 * Four categories that set a notice card's tint, glyph and test tag.
 */
package net.telnoza.desktop

enum class NoticeKind { Success, Warning, Error, Info }

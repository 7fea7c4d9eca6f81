package net.telnoza.desktop

//  A picked file: its name, MIME type and contents.
data class PickedFile(val name: String, val mime: String, val bytes: ByteArray)

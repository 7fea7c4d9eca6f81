/*
 * Exposes chooseSaveFile as a function object that takes a name and a file.
 */
package net.telnoza.desktop

import java.io.File

internal object ExportCsvChooser : (String, File) -> File? {
    override fun invoke(name: String, file: File): File? = chooseSaveFile(name, file)
}

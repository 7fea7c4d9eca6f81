package net.telnoza.desktop

import java.io.File
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.coroutines.runBlocking
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.allStringResources
import net.telnoza.desktop.generated.retry
import org.jetbrains.compose.resources.getString
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.w3c.dom.Element

/** Every key of strings.xml reads back its own text through the generated accessors (catches wrong offsets). */
class StringsTest {
    private val xml: Map<String, String> by lazy {
        val doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(File("src/main/composeResources/values/strings.xml"))
        val nodes = doc.getElementsByTagName("string")
        (0 until nodes.length).associate { i -> (nodes.item(i) as Element).let { it.getAttribute("name") to unescape(it.textContent) } }
    }

    // Same unescaping as the generator: \n \t \uXXXX \\ only.
    private fun unescape(s: String) = Regex("""\\(u[0-9a-fA-F]{4}|[nt\\])""").replace(s) {
        val g = it.groupValues[1]
        when (g) { "n" -> "\n"; "t" -> "\t"; "\\" -> "\\"; else -> g.drop(1).toInt(16).toChar().toString() }
    }

    @Test fun everyKeyLoadsItsOwnText() = runBlocking {
        assertEquals(xml.keys.sorted(), Res.allStringResources.keys.sorted())
        for ((key, res) in Res.allStringResources) assertEquals(xml[key], getString(res), key)
        assertEquals("Retry", getString(Res.string.retry))
    }
}

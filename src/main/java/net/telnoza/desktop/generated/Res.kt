/*
 * Serves as the entry point to this module's packaged resources. It resolves raw bytes and URIs by
 * putting the module's resource directory in front of a relative path, the same prefix MD uses for
 * drawable paths.
 */
package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

public object Res {
  @OptIn(InternalResourceApi::class)
  public suspend fun readBytes(path: String): ByteArray = readResourceBytes("composeResources/net.telnoza.desktop.generated/$path")

  @OptIn(InternalResourceApi::class)
  public fun getUri(path: String): String = getResourceUri("composeResources/net.telnoza.desktop.generated/$path")

  /**
   * These are empty namespace objects that the generated resource properties extend, as in
   * Res.drawable.pt_logo.
   */
  public object drawable
  public object string
  public object array
  public object plurals
  public object font
}

/*
 * Declares the two drawable resources as lazily created extension properties on Res.drawable, and
 * registers both into a map that the caller supplies. Each resource points at one XML file under
 * the MD directory and has an empty qualifier set.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

/**
 * The resource id carries a "drawable:" prefix, but the collector below keys the map by the bare
 * name.
 */
@ResourceContentHash(-245480155)
internal val Res.drawable.pt_lockup: DrawableResource by lazy { { org.jetbrains.compose.resources.DrawableResource("drawable:pt_lockup", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}drawable/pt_lockup.xml", -1, -1))) }() }

@ResourceContentHash(-1060075838)
internal val Res.drawable.pt_logo: DrawableResource by lazy { { org.jetbrains.compose.resources.DrawableResource("drawable:pt_logo", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}drawable/pt_logo.xml", -1, -1))) }() }

@InternalResourceApi
internal fun _collectJvmMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  map.put("pt_lockup", Res.drawable.pt_lockup)
  map.put("pt_logo", Res.drawable.pt_logo)
}

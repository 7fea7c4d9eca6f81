/*
 * Builds, once per process, lookup tables on Res that map each resource name to its Compose
 * resource handle, one table per resource kind. Each property starts an empty LinkedHashMap and
 * hands it to the generated _collect functions, which put their entries into it. Kotlin's lazy
 * delegate runs this fill on the first read and returns the same cached map on every later read.
 * Only the drawable and string tables have collectors called here.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

public val Res.allDrawableResources: Map<String, DrawableResource> by lazy {
    val result = LinkedHashMap<String, DrawableResource>()
    _collectJvmMainDrawable0Resources(result)
    result
}

/**
 * The string collectors run in name-sorted order: 0, then 10 to 18, then 1 to 9. LinkedHashMap
 * iterates in that insertion order. A key put twice keeps its first position but takes the later
 * value.
 */
public val Res.allStringResources: Map<String, StringResource> by lazy {
    val result = LinkedHashMap<String, StringResource>()
    _collectJvmMainString0Resources(result)
    _collectJvmMainString10Resources(result)
    _collectJvmMainString11Resources(result)
    _collectJvmMainString12Resources(result)
    _collectJvmMainString13Resources(result)
    _collectJvmMainString14Resources(result)
    _collectJvmMainString15Resources(result)
    _collectJvmMainString16Resources(result)
    _collectJvmMainString17Resources(result)
    _collectJvmMainString18Resources(result)
    _collectJvmMainString1Resources(result)
    _collectJvmMainString2Resources(result)
    _collectJvmMainString3Resources(result)
    _collectJvmMainString4Resources(result)
    _collectJvmMainString5Resources(result)
    _collectJvmMainString6Resources(result)
    _collectJvmMainString7Resources(result)
    _collectJvmMainString8Resources(result)
    _collectJvmMainString9Resources(result)
    result
}

/**
 * No collector is called here, so this map stays empty, as do the plural and font maps below.
 */
public val Res.allStringArrayResources: Map<String, StringArrayResource> by lazy {
    val result = LinkedHashMap<String, StringArrayResource>()
    result
}

public val Res.allPluralStringResources: Map<String, PluralStringResource> by lazy {
    val result = LinkedHashMap<String, PluralStringResource>()
    result
}

public val Res.allFontResources: Map<String, FontResource> by lazy {
    val result = LinkedHashMap<String, FontResource>()
    result
}

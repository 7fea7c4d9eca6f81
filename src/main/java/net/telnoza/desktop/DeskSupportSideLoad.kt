/*
 * Forwards the chat context and demo flag to the supplied loader and returns its result unchanged.
 */
package net.telnoza.desktop

import net.telnoza.shared.ChatContext

internal suspend fun deskSupportSideLoad(
    load: suspend (ChatContext, Boolean) -> SupportRef?,
    ctx: ChatContext,
    demo: Boolean,
): SupportRef? = load(ctx, demo)

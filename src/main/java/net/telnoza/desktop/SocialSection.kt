package net.telnoza.desktop

import androidx.compose.runtime.Composable

import net.telnoza.shared.Dest

/** The Social section; [link] may name a trader to open. */
@Composable
internal fun SocialSection(link: Dest?) {
}

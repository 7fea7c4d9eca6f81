package net.telnoza.desktop

/**
 * File-private and sealed, so an exhaustive when needs no else branch.
 */
private sealed interface SupScreen {
    data object List : SupScreen
    data object New : SupScreen
    data class Detail(val id: String) : SupScreen
}

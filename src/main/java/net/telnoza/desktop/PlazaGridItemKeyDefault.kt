package net.telnoza.desktop

// Default for the plaza grid items: yields null for every item.
internal object PlazaGridItemKeyDefault {
    /**
     * The parameter is ignored; every item gets the same null key.
     */
    operator fun invoke(@Suppress("UNUSED_PARAMETER") it: Any?): Any? = null
}

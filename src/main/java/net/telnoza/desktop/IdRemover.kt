package net.telnoza.desktop

/**
 * Removes the entry with the given [id].
 */
internal class IdRemover(
    private val remove: suspend (String) -> Unit,
    private val id: String,
) {
    /**
     * Failures from [remove], cancellation included, propagate to the caller unchanged.
     */
    suspend operator fun invoke() {
        remove(id)
    }
}

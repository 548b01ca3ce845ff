package uk.co.torvivio.operator.ui

/** Maps a list index to the key of the scan at that index. */
internal class ScansKey<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    /**
     * Index must lie within items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}

package uk.co.torvivio.operator.ui

import uk.co.torvivio.operator.data.PendingRatingDto

/** Maps a list index to the key of the pending rating at that index. */
internal class PendingRatingsKey(
    private val key: (PendingRatingDto) -> Any,
    private val items: List<PendingRatingDto>,
) : (Int) -> Any {
    /**
     * Index must lie within items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}

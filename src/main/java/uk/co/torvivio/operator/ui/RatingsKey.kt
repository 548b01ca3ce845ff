package uk.co.torvivio.operator.ui

import uk.co.torvivio.operator.data.RatingDto

/** Maps a list index to the key of the rating at that index. */
internal class RatingsKey(
    private val key: (RatingDto) -> Any,
    private val items: List<RatingDto>,
) : (Int) -> Any {
    /**
     * Index must lie within items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}

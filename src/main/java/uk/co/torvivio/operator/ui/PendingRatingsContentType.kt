package uk.co.torvivio.operator.ui

import uk.co.torvivio.operator.data.PendingRatingDto

/** Maps a list index to the content type of the pending rating at that index. */
internal class PendingRatingsContentType(
    private val contentType: (PendingRatingDto) -> Any?,
    private val items: List<PendingRatingDto>,
) : (Int) -> Any? {
    /**
     * Index must lie within items; contentType's result is returned unchanged.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}

package uk.co.torvivio.operator.ui

import uk.co.torvivio.operator.data.RatingDto

/** Maps a list index to the content type of the rating at that index. */
internal class RatingsContentType(
    private val contentType: (RatingDto) -> Any?,
    private val items: List<RatingDto>,
) : (Int) -> Any? {
    /**
     * Index must lie within items; contentType's result is returned unchanged.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}

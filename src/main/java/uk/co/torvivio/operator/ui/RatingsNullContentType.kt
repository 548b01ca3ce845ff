package uk.co.torvivio.operator.ui

import uk.co.torvivio.operator.data.RatingDto

/** Content type of every rating item: none. */
internal object RatingsNullContentType : (RatingDto) -> Any? {
    /**
     * Every item gets null, so all share one content type.
     */
    override fun invoke(item: RatingDto): Nothing? = null
}

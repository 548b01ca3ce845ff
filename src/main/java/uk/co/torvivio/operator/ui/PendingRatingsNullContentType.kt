package uk.co.torvivio.operator.ui

import uk.co.torvivio.operator.data.PendingRatingDto

/** Content type of every pending rating item: none. */
internal object PendingRatingsNullContentType : (PendingRatingDto) -> Any? {
    /**
     * Every item gets null, so all share one content type.
     */
    override fun invoke(item: PendingRatingDto): Nothing? = null
}

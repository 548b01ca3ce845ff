/*
 * A key function that returns null for every activity item, whatever it holds.
 */
package uk.co.torvivio.operator.ui

import uk.co.torvivio.operator.data.ActivityItemDto

private object ActivityItemsDefaultKey : (ActivityItemDto) -> Nothing? {
    override operator fun invoke(item: ActivityItemDto): Nothing? = null
}

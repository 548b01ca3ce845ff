/*
 * Turns a per-item content-type function into an index-based one by reading items[index] and
 * passing that item to it.
 */
package uk.co.torvivio.operator.ui

import uk.co.torvivio.operator.data.ActivityItemDto

private class ActivityItemsContentTypeLookup(
    private val contentType: (ActivityItemDto) -> Any?,
    private val items: List<ActivityItemDto>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = this.contentType(this.items[index])
}

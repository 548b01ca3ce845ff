/*
 * Maps a list index to a key by applying the key function to items[index].
 */
package uk.co.torvivio.operator.ui

import uk.co.torvivio.operator.data.ActivityItemDto

private class ActivityItemsKeyLookup(
    private val key: (ActivityItemDto) -> Any,
    private val items: List<ActivityItemDto>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = this.key(this.items[index])
}

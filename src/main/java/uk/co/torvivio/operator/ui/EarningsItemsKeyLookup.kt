/*
 * Resolves a list index to a key by passing items[index] to the key function.
 */
package uk.co.torvivio.operator.ui

import uk.co.torvivio.operator.data.TimesheetDto

private class EarningsItemsKeyLookup(
    private val key: (TimesheetDto) -> Any,
    private val items: List<TimesheetDto>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = this.key(this.items[index])
}

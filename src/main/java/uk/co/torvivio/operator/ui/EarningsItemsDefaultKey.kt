/*
 * A key function that returns null for every timesheet, whatever its fields.
 */
package uk.co.torvivio.operator.ui

import uk.co.torvivio.operator.data.TimesheetDto

private object EarningsItemsDefaultKey : (TimesheetDto) -> Nothing? {
    override operator fun invoke(item: TimesheetDto): Nothing? = null
}

package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/** Timesheet as returned by the API. Amounts in pennies. */
@Serializable
data class TimesheetDto(
    val id: String,
    val weekStarting: String? = null,
    val grossPennies: Int? = null,
    val status: String? = null,
)

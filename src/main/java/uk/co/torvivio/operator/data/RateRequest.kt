package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/**
 * The request body for rating an employer: the contract, the overall score, an optional comment,
 * and a score for each rating axis.
 */
@Serializable
internal data class RateRequest(
    val contractId: String,
    val overall: Int,
    val comment: String?,
    val axes: Map<String, Int>,
)

package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
private data class EmailChangeCodeRequest(
    val code: String
)

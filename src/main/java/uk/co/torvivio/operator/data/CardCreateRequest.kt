/*
 * Internal serializable payload of scheme, colour and card number strings plus front and back
 * image metadata; no field has a default.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
internal data class CardCreateRequest(
    val scheme: String,
    val colour: String,
    val cardNumber: String,
    val front: CardImageMeta,
    val back: CardImageMeta,
)

/*
 * Posts the named action for a contract; only a 2xx status gives true.
 */
package uk.co.torvivio.operator.data

suspend fun contractAction(contractId: String, action: String): Boolean {
    val (status, _) = Api.authedPost("contracts/$contractId/$action")
    return status in 200..299
}

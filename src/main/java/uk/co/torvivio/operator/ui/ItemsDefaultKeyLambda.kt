/*
 * Maps any item, including null, to null, so no item gets a key.
 */
package uk.co.torvivio.operator.ui

object ItemsDefaultKeyLambda : Function1<Any?, Any?> {
    public override fun invoke(p1: Any?): Any? {
        return null
    }
}

/*
 * Turns a per-item key function into an index-based one by applying it to items at that index.
 */
package uk.co.torvivio.operator.ui

class ItemsKeyLambda(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    public override fun invoke(index: Int): Any? {
        return key(items.get(index))
    }
}

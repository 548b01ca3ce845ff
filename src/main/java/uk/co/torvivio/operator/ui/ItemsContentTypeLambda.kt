/*
 * Turns a per-item content-type function into an index-based one by looking up items at that
 * index.
 */
package uk.co.torvivio.operator.ui

class ItemsContentTypeLambda(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    public override fun invoke(index: Int): Any? {
        // An index outside items throws from get.
        return contentType(items.get(index))
    }
}

package uk.co.torvivio.operator.ui

/** Content type of every scan item: none. */
internal object ScansNullContentType : (Any?) -> Any? {
    /**
     * Takes any item type, so one instance serves every scan list.
     */
    override fun invoke(item: Any?): Nothing? = null
}

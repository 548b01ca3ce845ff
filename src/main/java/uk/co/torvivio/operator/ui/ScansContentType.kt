package uk.co.torvivio.operator.ui

/** Maps a list index to the content type of the scan at that index. */
internal class ScansContentType<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * Index must lie within items; contentType's result is returned unchanged.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}

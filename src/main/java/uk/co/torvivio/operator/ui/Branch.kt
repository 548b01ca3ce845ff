package uk.co.torvivio.operator.ui

/** One branch of the cascade: a segment from node [from] to node [to],
 *  animating over [t0]..[t1]. */
internal data class Branch(val from: Int, val to: Int, val t0: Long, val t1: Long)

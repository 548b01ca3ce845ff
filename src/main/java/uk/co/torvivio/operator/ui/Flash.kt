package uk.co.torvivio.operator.ui

/** A node at ([x], [y]) lighting up at time [t]. */
internal data class Flash(val x: Float, val y: Float, val t: Long)

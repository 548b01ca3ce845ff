package uk.co.torvivio.operator.ui

/** A small rectangle at ([x], [y]) of size [w] by [h]. */
internal data class Chip(val x: Float, val y: Float, val w: Float, val h: Float)

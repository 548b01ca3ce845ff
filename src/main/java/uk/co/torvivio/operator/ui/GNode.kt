package uk.co.torvivio.operator.ui

/** A point in the weave, plus the indices of the nodes it connects to. */
internal data class GNode(val x: Float, val y: Float, val edges: MutableList<Int> = mutableListOf())

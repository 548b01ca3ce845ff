package uk.co.torvivio.operator.ui

/** A point of the circuit grid, plus the indices of its edges in the edge list. */
internal data class GNode(val x: Float, val y: Float, val edges: MutableList<Int> = mutableListOf())

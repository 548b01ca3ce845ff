package uk.co.torvivio.operator.ui

import androidx.compose.ui.graphics.Color

/** One cascade: its branches and node flashes, drawn in [color] until [endT]. */
internal data class Cascade(
    val branches: List<Branch>,
    val flashes: List<Flash>,
    val color: Color,
    val endT: Long,
)

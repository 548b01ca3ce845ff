package uk.co.torvivio.operator.ui

import androidx.compose.ui.graphics.Color

/** A chip: its label with background and foreground colours. */
internal data class SchemeChip(
    val label: String,
    val bg: Color,
    val fg: Color,
)

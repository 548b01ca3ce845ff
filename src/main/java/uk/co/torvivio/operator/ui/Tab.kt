/*
 * Defines the app's top-level tabs, each pairing a display label with a Material icon vector used
 * to show that tab.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Message
import androidx.compose.material.icons.filled.Construction
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Work
import androidx.compose.ui.graphics.vector.ImageVector

enum class Tab(val label: String, val icon: ImageVector) {
    Home("Home", Icons.Filled.Home),
    Jobs("Jobs", Icons.Filled.Work),
    /**
     * The auto-mirrored icon flips horizontally when the layout direction is right-to-left.
     */
    Messages("Messages", Icons.AutoMirrored.Filled.Message),
    Profile("Profile", Icons.Filled.Person),
    Work("Work", Icons.Filled.Construction),
}

/*
 * Builds the signed-in app frame: a top bar with notification and account buttons, a bottom bar of
 * tabs, and a body that shows one screen chosen from several pieces of remembered state. The body
 * gives first place to an open job, then an account page, then the selected tab. Tapping a tab
 * clears the job, the account page and the help flag before switching. The settings flag replaces
 * the whole frame with the settings screen, and the notifications flag lays a dialog over it. All
 * of this state lives in MainShell's remember slots, so it resets when MainShell leaves
 * composition.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import uk.co.torvivio.operator.data.JobDto
import uk.co.torvivio.operator.ui.theme.SvBorder
import uk.co.torvivio.operator.ui.theme.SvCardGradBottom

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainShell(name: String, onSignOut: () -> Unit) {
    // The selected tab is kept while a job or account page covers it, so closing either returns to
    // the same tab.
    var tab by remember { mutableStateOf(Tab.Home) }
    // Set through the onOpenJob callbacks of the Home and Jobs screens; while non-null it wins
    // over everything else in the body.
    var openJob by remember { mutableStateOf<JobDto?>(null) }
    var showNotifications by remember { mutableStateOf(false) }
    var showAccountMenu by remember { mutableStateOf(false) }
    // Only the Help & support item sets this to true, and it is passed to MessagesScreen as
    // active; any tab tap resets it, including a tap on Messages itself.
    var messagesHelp by remember { mutableStateOf(false) }
    var showSettings by remember { mutableStateOf(false) }
    // The body matches these three values; any other non-null string shows only the back button
    // with no page under it.
    var accountPage by remember { mutableStateOf<String?>(null) } // "refer" | "earnings" | "activity"
    // Returning before Scaffold drops the bars, the body and the notifications dialog, but the
    // remember calls above keep their values, so going back restores the earlier view, including
    // any open job or account page.
    if (showSettings) { SettingsScreen(onBack = { showSettings = false }); return }
    Scaffold(
        topBar = {
            Column(
                modifier = Modifier.background(
                    Brush.verticalGradient(
                        listOf(SvCardGradBottom, MaterialTheme.colorScheme.background)
                    )
                )
            ) {
                TopAppBar(
                    title = { },
                    actions = {
                        TopCircleIcon(Icons.Outlined.Notifications, "Notifications") {
                            // Toggles rather than sets, so a second tap on the bell closes the
                            // dialog drawn at the end of MainShell.
                            showNotifications = !showNotifications
                        }
                        Box {
                            TopCircleIcon(Icons.Outlined.Person, "Account") {
                                showAccountMenu = !showAccountMenu
                            }
                            // Placed in the same Box as the account icon so the menu opens
                            // anchored to that icon.
                            DropdownMenu(
                                expanded = showAccountMenu,
                                onDismissRequest = { showAccountMenu = false }
                            ) {
                                // Each account page item clears openJob because an open job takes
                                // priority in the body and would otherwise keep hiding the chosen
                                // page.
                                DropdownMenuItem(
                                    text = { Text("Activity") },
                                    onClick = { showAccountMenu = false; openJob = null; accountPage = "activity" }
                                )
                                DropdownMenuItem(
                                    text = { Text("Refer a friend") },
                                    onClick = { showAccountMenu = false; openJob = null; accountPage = "refer" }
                                )
                                DropdownMenuItem(
                                    text = { Text("Earnings") },
                                    onClick = { showAccountMenu = false; openJob = null; accountPage = "earnings" }
                                )
                                // Clears both covering views and switches to Messages with the
                                // help flag on, so MessagesScreen opens in its active mode.
                                DropdownMenuItem(
                                    text = { Text("Help & support") },
                                    onClick = {
                                        showAccountMenu = false; openJob = null; accountPage = null
                                        tab = Tab.Messages; messagesHelp = true
                                    }
                                )
                                // Leaves openJob and accountPage untouched, so whichever was
                                // showing comes back after leaving settings.
                                DropdownMenuItem(
                                    text = { Text("Settings") },
                                    onClick = { showAccountMenu = false; showSettings = true }
                                )
                                // Only closes the menu and hands off to onSignOut; no local state
                                // is cleared here.
                                DropdownMenuItem(
                                    text = { Text("Sign out") },
                                    onClick = { showAccountMenu = false; onSignOut() }
                                )
                            }
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)
                )
                HorizontalDivider(thickness = 1.dp, color = SvBorder)
            }
        },
        bottomBar = {
            Column(
                modifier = Modifier.background(
                    Brush.verticalGradient(
                        listOf(MaterialTheme.colorScheme.background, SvCardGradBottom)
                    )
                )
            ) {
                HorizontalDivider(thickness = 1.dp, color = SvBorder)
                NavigationBar(containerColor = Color.Transparent) {
                    // One item per Tab entry in declaration order, labelled with the enum
                    // constant's name.
                    Tab.entries.forEach { item ->
                        NavigationBarItem(
                            selected = tab == item && openJob == null && accountPage == null,
                            onClick = { openJob = null; accountPage = null; messagesHelp = false; tab = item },
                            icon = { Icon(item.icon, contentDescription = null) },
                            label = { Text(item.name) }
                        )
                    }
                }
            }
        }
    ) { pad ->
        Box(Modifier.fillMaxSize().padding(pad)) {
            when {
                // openJob is a delegated state property, which the null check cannot smart-cast,
                // so the value is read again with !!.
                openJob != null -> JobDetailScreen(job = openJob!!, onBack = { openJob = null })
                accountPage != null -> {
                    Column(Modifier.fillMaxSize()) {
                        // BackIconButton's result is called straight away inside this Column,
                        // which puts the back control above the account page.
                        BackIconButton { accountPage = null }.invoke()
                        when (accountPage) {
                            "refer" -> ReferScreen()
                            "earnings" -> EarningsScreen()
                            "activity" -> ActivityScreen()
                        }
                    }
                }
                else -> when (tab) {
                    // Home and Jobs report a chosen job through onOpenJob, which moves the body to
                    // the job detail screen on the next recomposition.
                    Tab.Home -> HomeScreen(name, onOpenJob = { openJob = it })
                    Tab.Jobs -> JobsScreen(onOpenJob = { openJob = it })
                    Tab.Work -> WorkScreen()
                    Tab.Messages -> MessagesScreen(active = messagesHelp)
                    // ProfileScreen gets onSignOut directly, giving a second path to sign-out
                    // besides the account menu.
                    Tab.Profile -> ProfileScreen(name, onSignOut)
                }
            }
        }
    }
    // Drawn after the Scaffold and whatever the tab is; both a dismiss request and the close
    // button clear the same flag.
    if (showNotifications) {
        Dialog(
            onDismissRequest = { showNotifications = false },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            // With the platform default width turned off, this Surface spans the full width and
            // 80% of the height, inset by 16dp on each side.
            Surface(
                modifier = Modifier.fillMaxWidth().fillMaxHeight(0.8f).padding(16.dp),
                shape = RoundedCornerShape(16.dp),
                color = MaterialTheme.colorScheme.surface
            ) {
                Column {
                    IconButton(onClick = { showNotifications = false }) {
                        Icon(Icons.Outlined.Close, contentDescription = "Close")
                    }
                    NotificationsScreen()
                }
            }
        }
    }
}

/**
 * Wraps the icon in a 36dp circle with a 1dp outline inside an IconButton, so the tap target is
 * the button while the circle is only decoration; description becomes the inner icon's content
 * description.
 */
@Composable
private fun TopCircleIcon(icon: ImageVector, description: String, onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Surface(
            modifier = Modifier.size(36.dp), shape = CircleShape,
            color = MaterialTheme.colorScheme.surfaceVariant,
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)
        ) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Icon(icon, contentDescription = description)
            }
        }
    }
}

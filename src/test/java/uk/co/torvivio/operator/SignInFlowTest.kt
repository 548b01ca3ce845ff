/*
 * Drives the sign-in screen and the shell that follows it: success that survives an activity
 * restart, each failure message, the magic link, show and hide on the password, the browser links,
 * tabs and menus, and signing out. It relies on accounts the portal knows: sam signs in plainly,
 * morgan needs two-factor and lee is locked out. The outbox and the started intents are read back
 * to see what was sent or opened.
 */
package uk.co.torvivio.operator

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.isRoot
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import uk.co.torvivio.operator.data.Api
import uk.co.torvivio.operator.data.TokenStore

class SignInFlowTest : AppTestBase() {
    /**
     * This matches nodes marked as password fields, so the count shows whether the password is
     * masked.
     */
    private val hidden = SemanticsMatcher.keyIsDefined(SemanticsProperties.Password)

    @Test
    fun signInOpensTheShellAndSurvivesARestart() {
        signIn()
        await("Hi, Sam Carter")
        // After the activity is recreated the shell reopens and the token is still stored.
        rule.activityRule.scenario.recreate()
        await("Today")
        assertTrue(TokenStore.isSignedIn)
    }

    @Test
    fun signInFailuresShowTheirMessages() {
        signIn(password = "wrong")
        await("That email or password isn't right.")
        // signIn types both fields again on the same screen. Once the portal is stopped, the
        // request fails with the no-connection text.
        signIn(email = "morgan@example.com")
        await("Two-factor is on for your account")
        signIn(email = "lee@example.com")
        await("Too many attempts. Try again in 15 minutes.")
        portal.stub.stop()
        signIn()
        await("No connection. Check your internet and try again.")
    }

    @Test
    fun magicLinkNeedsAnEmailThenSendsOne() {
        frames()
        click("Email me a link instead")
        await("Enter your email first, then tap this.")
        // With an empty email no request goes out, so the outbox stays empty.
        assertTrue(portal.stub.outbox.isEmpty())
        type(field(0), "sam@example.com")
        click("Email me a link instead")
        await("we've sent a login link")
        assertEquals(listOf("sam@example.com: your login link"), portal.stub.outbox)
    }

    @Test
    fun showAndHideSwitchThePasswordField() {
        frames()
        type(field(1), "secret1")
        rule.onAllNodes(hidden).assertCountEquals(1)
        click("Show")
        rule.onAllNodes(hidden).assertCountEquals(0)
        click("Hide")
        rule.onAllNodes(hidden).assertCountEquals(1)
    }

    @Test
    fun portalLinksOpenInTheBrowser() {
        frames()
        // Each tap starts a browser intent, and startedUrls returns them in tap order.
        listOf("Continue with Google", "Continue with Facebook", "Forgot password?", "Join").forEach { click(it) }
        assertEquals(
            listOf("auth/oauth/google", "auth/oauth/facebook", "auth/password-reset/request", "join"),
            startedUrls().map { it.removePrefix("https://operator.portal.example/") },
        )
    }

    @Test
    fun shellTabsBellAndAccountMenu() {
        signIn()
        await("Today")
        click("Jobs"); await("Search")
        click("Messages"); await("1-to-1 with employers")
        click("Profile"); await("Day rates and kit")
        click("Work"); await("Applications")
        click("Home"); await("Nearby jobs")
        clickDescription("Notifications")
        // The bell opens a second window, so there are two roots until Close.
        assertEquals(2, rule.onAllNodes(isRoot()).fetchSemanticsNodes().size)
        click("New offer from Brick & Beam Ltd")
        // Opening the notification marks not-1 read on the portal.
        rule.waitUntil(patience) { runBlocking { Api.notifications() }.first { it.id == "not-1" }.readAt != null }
        clickDescription("Close")
        assertEquals(1, rule.onAllNodes(isRoot()).fetchSemanticsNodes().size)
        // Each Account menu item opens a screen with a known text, and Back returns to Home each
        // time.
        listOf("Activity" to "Application submitted", "Refer a friend" to "SAM42", "Earnings" to "Paid to date").forEach { (item, seen) ->
            clickDescription("Account")
            click(item); await(seen)
            clickDescription("Back")
            await("Nearby jobs")
        }
        click("Jobs"); await("Search")
        clickDescription("Account")
        click("Settings"); await("Change password")
        // Back from Settings restores Jobs, the tab it was opened from.
        clickDescription("Back")
        await("Search")
        clickDescription("Account")
        click("Help & support"); await("Chat with support")
    }

    @Test
    fun signOutFromMenuAndProfileThenSignInAgain() {
        signIn()
        await("Today")
        clickDescription("Account")
        click("Sign out")
        await("Continue with Google")
        // Both sign-out routes, the Account menu and Profile, clear the stored token.
        assertTrue(TokenStore.get() == null)
        signIn()
        click("Profile")
        click("Sign out")
        await("Continue with Google")
        assertTrue(TokenStore.get() == null)
    }
}

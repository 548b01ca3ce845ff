/*
 * Drives the Messages tab: the inbox, a thread, the board, notifications and the links that open
 * the browser. Sent text is checked through screenText, where an editable field appears as its
 * text in brackets, so "[]" means a box has been emptied. Notification reads are checked against
 * the portal through Api.notifications rather than on screen.
 */
package uk.co.torvivio.operator

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.assertIsNotEnabled
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import uk.co.torvivio.operator.data.Api

class MessagesFlowTest : AppTestBase() {
    private fun openMessages(email: String = "sam@example.com") {
        signIn(email)
        click("Messages")
    }

    @Test
    fun inboxListsThreadsOrSaysThereAreNone() {
        openMessages()
        // sam has threads. After signing out from the Account menu, riley has none and sees the
        // empty-inbox text.
        await("Brick & Beam Ltd"); await("Harrogate start"); await("Conversation")
        click("Home")
        clickDescription("Account"); click("Sign out")
        openMessages("riley@example.com")
        await("No conversations yet.")
    }

    @Test
    fun threadShowsMessagesAndSendsANewOne() {
        openMessages()
        click("Brick & Beam Ltd")
        await("Is parking on site?"); await("Yes, by the cabins.")
        // Send stays disabled while the box is empty.
        node("Send").assertIsNotEnabled()
        type(field(0), "See you Monday.")
        click("Send")
        // Sent: the message stands in the thread and the box is empty again.
        rule.waitUntil(patience) { frames(1); rule.screenText().let { "See you Monday." in it && "[]" in it } }
        clickDescription("Back")
        await("1-to-1 with employers")
    }

    @Test
    fun boardListsPostsAndPostsANewOne() {
        openMessages()
        click("Board")
        await("Anyone know a good PPE supplier near Leeds?"); await("Employer"); await("Stone Roads Ltd")
        node("Post").assertIsNotEnabled()
        type(field(0), "Selling a used laser level.")
        click("Post")
        await("Sam Carter")
        await("Selling a used laser level.")
        assertTrue(rule.screenText().contains("[]"))
        // With the portal stopped the next post fails, and the test then checks that the draft
        // survives.
        portal.stub.stop()
        type(field(0), "Will this post?")
        click("Post")
        // Once the failed post has returned, Post is enabled again and the draft is still there.
        rule.waitUntil(patience) { frames(1); node("Post").fetchSemanticsNode().config.getOrNull(SemanticsProperties.Disabled) == null }
        assertTrue(rule.screenText().contains("[Will this post?]"))
    }

    /**
     * Ids of the notifications whose readAt is still null, fetched straight from the portal.
     */
    private fun unread() = runBlocking { Api.notifications() }.filter { it.readAt == null }.map { it.id }

    @Test
    fun notificationsMarkOneAndAllRead() {
        openMessages()
        click("Notifications")
        await("New offer from Brick & Beam Ltd")
        click("New offer from Brick & Beam Ltd")
        // Opening one notification marks it read, leaving not-3 as the only unread one until Mark
        // all read clears it.
        rule.waitUntil(patience) { unread() == listOf("not-3") }
        click("Mark all read")
        rule.waitUntil(patience) { unread().isEmpty() }
    }

    @Test
    fun portalAndSupportLinksOpenInTheBrowser() {
        openMessages()
        click("Open full messages")
        click("Chat with support")
        // startedUrls gives the links in the order they were tapped; the support link is the
        // messages page with help=1 added.
        assertEquals(
            listOf("https://operator.portal.example/dashboard/messages", "https://operator.portal.example/dashboard/messages?help=1"),
            startedUrls(),
        )
    }
}

package uk.co.torvivio.operator

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.assertIsNotEnabled
import java.net.InetAddress
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class WorkFlowTest : AppTestBase() {
    private fun openWork(email: String = "sam@example.com") {
        signIn(email)
        click("Work")
    }

    @Test
    fun subTabsListWhatTheServerReturns() {
        openWork()
        // No sub-tab is clicked first, so these texts must show on the view that Work opens with.
        listOf("Labourer – one day clear-out", "Shortlisted", "The employer has asked for documents.").forEach { await(it) }
        click("Contracts"); await("Groundworker – Harrogate"); await("£180/day · 4 Jan 2027 – 26 Feb 2027")
        click("Timesheets"); await("Paid to date"); await("£875"); await("Week of 7 Dec 2026")
        click("Ratings"); await("★ 4.3"); await("from 3 ratings"); await("Your reviews"); await("Reliable and tidy.")
        click("Scans"); await("Drainage crew – Otley Road"); await("Flagged")
        click("Worked with"); await("Stone Roads Ltd")
    }

    @Test
    fun emptyWorkShowsEachEmptyText() {
        openWork("riley@example.com")
        await("No applications yet.")
        click("Contracts"); await("No contracts yet.")
        click("Timesheets"); await("No timesheets yet.")
        click("Ratings"); await("Reviews from employers will appear here")
    }

    @Test
    fun acceptingAnOfferReloadsWithTheNewStatus() {
        openWork()
        click("Contracts")
        click("Accept")
        await("Offered", gone = true)
        // Two nodes read Agreed only if one contract was already agreed besides the offer just
        // accepted.
        assertEquals(2, rule.onAllNodes(androidx.compose.ui.test.hasText("Agreed")).fetchSemanticsNodes().size)
    }

    @Test
    fun ratingAnEmployerNeedsStarsThenRemovesThePendingCard() {
        openWork()
        click("Ratings")
        await("Rate your recent employers")
        node("Submit rating").assertIsNotEnabled()
        click("☆", 2)
        type(field(0), "Paid on time.")
        // The line drops during the first try: the card comes back ready to send again.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { dropped ->
            dropped.soTimeout = patience.toInt()
            System.setProperty("torvivio.api.url", "http://127.0.0.1:${dropped.localPort}/api/v1/")
            click("Submit rating")
            // Accepting and closing at once drops the connection without a reply, which is what
            // makes the first submit fail.
            dropped.accept().close()
        }
        System.setProperty("torvivio.api.url", portal.stub.baseUrl)
        click("Submit rating")
        await("Rate your recent employers", gone = true)
        assertFalse(shown("Kerb laying"))
    }

    @Test
    fun earningsPageShowsTilesAndTimesheets() {
        signIn()
        clickDescription("Account"); click("Earnings")
        listOf("Paid to date", "£875", "Total logged", "£1575", "Week of 30 Nov 2026").forEach { await(it) }
    }

    @Test
    fun activityPageShowsReadableActionsAndPriceChanges() {
        signIn()
        clickDescription("Account"); click("Activity")
        listOf("Profile day rate changed", "+£15.00", "Application submitted").forEach { await(it) }
    }

    @Test
    fun referPageSharesAndCopiesTheLink() {
        signIn()
        clickDescription("Account"); click("Refer a friend")
        val link = "https://operator.portal.example/join?ref=SAM42"
        await(link); await("Your referrals (1 rewarded)"); await("rewarded")
        click("Share")
        val chooser = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The shared link sits as EXTRA_TEXT inside the intent that the chooser wraps under
        // EXTRA_INTENT.
        assertEquals(link, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        click("Copy")
        val clipboard = rule.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(link, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun referPageWithoutALinkAsksForAFinishedProfile() {
        signIn("riley@example.com")
        clickDescription("Account"); click("Refer a friend")
        await("Finish your profile to get your link.")
    }
}

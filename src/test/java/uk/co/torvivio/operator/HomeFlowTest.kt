/*
 * Drives the Home tab after signing in as sam: the dashboard card's texts, the error state once
 * the portal is gone, the today-status buttons and opening a nearby job. Saved changes are checked
 * by calling Api directly, which uses the same stored token as the app.
 */
package uk.co.torvivio.operator

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import uk.co.torvivio.operator.data.Api

class HomeFlowTest : AppTestBase() {
    @Test
    fun dashboardShowsTheCardCompletionAndCounts() {
        signIn()
        listOf(
            "Sam Carter", "Leeds · Groundworks · ✓ Verified · ✓ Right to work", "Available today", "£160–£220/day",
            "★ 4.3 (3)", "CSCS", "IPAF", "✓ CSCS Blue", "✓ Own transport", "✗ Own PPE", "07700 900123",
            "Profile 66% complete · Next: Profile photo", "Active applications", "Open jobs nearby",
        ).forEach { await(it) }
    }

    @Test
    fun dashboardThatFailsToLoadShowsItsErrorState() {
        signIn()
        await("Nearby jobs")
        // Once the portal is stopped, switching tabs away and back makes Home load again, so the
        // fetch fails and the error text appears.
        portal.stub.stop()
        click("Jobs")
        click("Home")
        await("Couldn't load your dashboard.")
    }

    @Test
    fun todayButtonsSaveTheStatusAndAddANoteOpensThePortal() {
        signIn()
        click("Booked")
        // The status is saved in the background, so the test polls the portal until todayStatus
        // reads booked before reloading Home.
        rule.waitUntil(patience) { runBlocking { Api.dashboard() }?.card?.todayStatus == "booked" }
        click("Jobs"); click("Home")
        await("Booked today")
        click("Add a note")
        // Add a note starts a browser intent for the portal page instead of opening a screen in
        // the app.
        assertEquals(listOf("https://operator.portal.example/dashboard/availability"), startedUrls())
    }

    @Test
    fun nearbyJobOpensItsDetailAndBackReturnsHome() {
        signIn()
        click("360 excavator operator")
        await("Bulk dig for a retail unit.")
        clickDescription("Back")
        await("Nearby jobs")
    }
}

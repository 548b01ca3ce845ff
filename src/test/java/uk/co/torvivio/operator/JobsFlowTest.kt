/*
 * Drives the Jobs tab from a signed-in session: the job cards, search, the filter sheet, the job
 * detail and applying. openJobs waits for the groundworker card, so each test starts from a loaded
 * list. Because the list reloads asynchronously, a search or filter is checked by first waiting
 * for a known job to vanish and then for the expected one to show.
 */
package uk.co.torvivio.operator

import org.junit.Assert.assertFalse
import org.junit.Test

class JobsFlowTest : AppTestBase() {
    private fun openJobs() {
        signIn()
        click("Jobs")
        await("Groundworker – housing site")
    }

    @Test
    fun jobCardsShowTheirDetails() {
        openJobs()
        listOf(
            "Brick & Beam Ltd · Groundworker · Leeds", "£180/day · Starts 11 Jan 2027", "Negotiable", "£14/hour",
            "SOURCED · Agency", "Missing: CPCS A59",
        ).forEach { await(it) }
    }

    @Test
    fun searchSendsTheTermAndListsOnlyMatches() {
        openJobs()
        type(field(0), "forklift")
        click("Search")
        // Waiting for the groundworker card to go first proves the list has reloaded, so the next
        // wait cannot pass on the old list.
        await("Groundworker – housing site", gone = true)
        await("Forklift driver – nights")
    }

    @Test
    fun filterSheetAppliesAndClearsFilters() {
        openJobs()
        click("Filters")
        await("Plant operators")
        // The role chips carry counts. Picking 360 Excavator hides the groundworker job and keeps
        // the excavator one, and Clear brings back the full list including Scaffolder.
        click("360 Excavator (1)")
        click("Apply")
        await("Groundworker – housing site", gone = true)
        await("360 excavator operator")
        click("Filters")
        click("Clear")
        await("Scaffolder")
        click("Filters")
        // Radius and pattern together drop the forklift job and keep the groundworker one. The
        // labourer check uses shown without waiting because the list has already settled.
        click("Within 5 mi")
        click("Ongoing")
        click("Apply")
        await("Forklift driver – nights", gone = true)
        await("Groundworker – housing site")
        assertFalse(shown("Labourer – one day clear-out"))
    }

    @Test
    fun openedJobComesBackToTheFilteredList() {
        openJobs()
        type(field(0), "scaffold")
        click("Search")
        await("Groundworker – housing site", gone = true)
        click("Scaffolder")
        await("Apply")
        clickDescription("Back")
        // Back from the detail keeps the search term, so Scaffolder is still listed and the
        // groundworker card stays hidden.
        await("Scaffolder")
        assertFalse(shown("Groundworker – housing site"))
    }

    @Test
    fun applyShowsEachResultAndTheApplicationIsListed() {
        openJobs()
        click("Groundworker – housing site")
        await("Apply")
        // On the detail screen field(0) is the cover note. One Apply button gives success, then
        // the repeat message, then the missing-card text on the excavator job, and Work lists the
        // application as Submitted.
        type(field(0), "Three years on housing sites.")
        click("Apply")
        await("Applied. The employer will be in touch.")
        click("Apply")
        await("You've already applied for this job.")
        clickDescription("Back")
        click("360 excavator operator")
        click("Apply")
        await("You need CPCS A59 to apply for this job.")
        click("Work")
        await("Groundworker – housing site")
        await("Submitted")
    }
}

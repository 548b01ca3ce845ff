/*
 * Drives the Profile tab: the shown details, photo and photo-ID uploads, rates and kit,
 * availability, and adding a card. File pickers are answered by pick, which registers bytes under
 * a content URI and returns that URI as the result of the pending ACTION_GET_CONTENT request, so
 * pick must come straight after the tap that opened the picker. Saved values are read back from
 * the portal through Api (meProfile, availability, cards, dashboard) rather than from the screen.
 */
package uk.co.torvivio.operator

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.click
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import java.io.ByteArrayInputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import uk.co.torvivio.operator.data.Api
import uk.co.torvivio.operator.data.AvailabilitySlotDto

class ProfileFlowTest : AppTestBase() {
    private fun openProfile() {
        signIn()
        click("Profile")
        await("Day rates and kit")
    }

    /** Answers the file picker the last tap opened with a content URI holding [bytes]. */
    private fun pick(name: String, bytes: ByteArray) {
        val uri = Uri.parse("content://test.files/$name")
        // The stream is registered before the result is delivered, so the app can read the bytes
        // as soon as it gets the URI.
        shadowOf(rule.activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes))
        val request = shadowOf(rule.activity).nextStartedActivityForResult
        // This fails early if the last tap started something other than a file picker.
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(rule.activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        frames()
    }

    /**
     * The !! makes the test fail at once if the portal returns no profile.
     */
    private fun profile() = runBlocking { Api.meProfile() }!!

    @Test
    fun profileShowsDetailsCompletionRatesAndKit() {
        openProfile()
        listOf("Sam Carter", "sam@example.com", "07700 900123", "LS9 8AB", "Account: active", "Profile 66% complete",
            "160", "220", "Own transport", "Right to work: british_citizen ✓", "No photo ID yet").forEach { await(it) }
    }

    @Test
    fun photoIsUploadedThenDeleted() {
        openProfile()
        click("Change photo")
        pick("me.jpg", byteArrayOf(1, 2, 3))
        await("Photo on file")
        // A non-null photoUrl shows the portal stored the upload, not just the screen text.
        assertTrue(profile().profile?.photoUrl != null)
        click("Delete photo")
        await("No photo yet")
    }

    @Test
    fun photoIdIsUploadedListedAndOpened() {
        openProfile()
        click("Upload")
        pick("passport.pdf", "%PDF".toByteArray())
        await("Replace")
        // single also checks that exactly one document exists after the upload.
        val doc = profile().documents.single()
        assertEquals("photo_id", doc.kind)
        click("Open")
        // Open sends the document's own url to the browser.
        assertEquals(listOf(doc.url), startedUrls())
    }

    @Test
    fun ratesAndKitAreSavedAndANonNumberIsNoRate() {
        openProfile()
        // field(0) and field(1) are the minimum and maximum day rates. 170 is stored as 17000
        // pennies, while "lots" leaves the maximum at 22000, the 220 shown at the start.
        type(field(0), "170")
        type(field(1), "lots")
        click("Own PPE")
        click("Save rates and kit")
        await("Saved")
        val p = profile().profile!!
        assertEquals(17000, p.dayRateMinPennies)
        assertEquals(22000, p.dayRateMaxPennies)
        assertTrue(p.hasOwnPpe)
    }

    @Test
    fun todayAndWeeklyAvailabilityAreSaved() {
        openProfile()
        click("Booked", 0)
        // field(2) is the today note, after the two rate fields; index 0 picks the first Booked on
        // screen.
        type(field(2), "From 10am")
        click("Save today")
        rule.waitUntil(patience) { runBlocking { Api.availabilityToday() }?.note == "From 10am" }
        assertEquals("booked", runBlocking { Api.availabilityToday() }!!.status)
        click("Sun")
        click("Save week")
        // The week is saved in the background, so the test polls until the portal holds four
        // slots.
        rule.waitUntil(patience) { runBlocking { Api.availability("op-1") }.size == 4 }
    }

    @Test
    fun availabilityScreenSendsOneSlotPerTickedDayAndCloses() {
        openProfile()
        click("Availability")
        await("Tick the days you're usually available")
        // The fifth toggleable is clicked. The portal then holds one slot each for days 0, 1, 2
        // and 4, all with the same start and end values.
        rule.onAllNodes(isToggleable())[4].performSemanticsAction(SemanticsActions.OnClick)
        click("Save availability")
        await("Day rates and kit")
        assertEquals(
            listOf(0, 1, 2, 4).map { AvailabilitySlotDto(it, 420, 1020) },
            runBlocking { Api.availability("op-1") },
        )
    }

    @Test
    fun addCardChecksItsFieldsThenSendsBothPhotos() {
        openProfile()
        click("Add a card")
        // An empty send asks for type and number first. Once those are filled it asks for both
        // photos, and only after both are picked does it send and return to Profile.
        click("Send card for review")
        await("Add the card type and number.")
        type(field(0), "Blue")
        type(field(1), "CP998877")
        // A touch on CPCS followed by a click on NPORS changes the scheme, and the stored card's
        // scheme confirms the change.
        node("CPCS").performTouchInput { click() }; click("NPORS")
        click("Send card for review")
        await("Add a photo of the front and back.")
        click("Add photo of the front"); pick("front.jpg", byteArrayOf(7))
        click("Add photo of the back"); pick("back.jpg", byteArrayOf(8))
        click("Send card for review")
        await("Day rates and kit")
        // The sent card shows on the dashboard as one pending cert.
        assertEquals(1, runBlocking { Api.dashboard() }!!.pendingCerts)
        assertEquals("NPORS", runBlocking { Api.cards("op-1") }.single { it.cardNumber == "CP998877" }.scheme)
        click("Add a card")
        // Leaving Add a card by Back returns to Profile without sending anything.
        clickDescription("Back")
        await("Day rates and kit")
    }
}

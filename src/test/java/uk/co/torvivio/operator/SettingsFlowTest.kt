/*
 * Drives the Settings screen, reached from the Account menu: changing the password, changing the
 * email, the notification chips, and Back restoring the earlier tab. Field indexes follow screen
 * order: 0 to 2 are current, new and confirm password, and 3 and 4 are the new email and its
 * password. After a code is sent, field 3 takes the code. Results are also confirmed by signing in
 * through Api with the new details.
 */
package uk.co.torvivio.operator

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import uk.co.torvivio.operator.data.Api
import uk.co.torvivio.operator.data.Api.LoginResult

class SettingsFlowTest : AppTestBase() {
    private fun openSettings(email: String = "sam@example.com") {
        signIn(email)
        clickDescription("Account")
        click("Settings")
        await("Change password")
    }

    private fun changePassword(current: String, next: String, confirm: String = next) {
        type(field(0), current); type(field(1), next); type(field(2), confirm)
        // Two nodes read Change password; index 1, the second, is the one that submits.
        click("Change password", 1)
    }

    @Test
    fun backReturnsToTheShellAsItWas() {
        // Settings opens over the shell, and Back must bring back Jobs with the scaffolder detail
        // still open.
        signIn()
        click("Jobs"); click("Scaffolder")
        await("Cover note")
        clickDescription("Account"); click("Settings")
        clickDescription("Back")
        await("Cover note")
        await("Scaffolder")
    }

    @Test
    fun passwordChangeRefusesMismatchWrongAndWeakThenSucceeds() {
        openSettings()
        // The failures are tried in order: mismatch, wrong current password, weak new password.
        // Show toggles to Hide before the final, successful change.
        changePassword("Hammer123", "Spanner456", "Spanner457")
        await("The new passwords don't match.")
        changePassword("nope", "Spanner456")
        await("Your current password isn't right.")
        changePassword("Hammer123", "weak")
        await("Use at least 8 characters, with letters and numbers.")
        click("Show")
        await("Hide")
        changePassword("Hammer123", "Spanner456")
        await("Password changed.")
        // After success at least three boxes read "[]", meaning the password fields were cleared.
        assertTrue(rule.screenText().count { it == "[]" } >= 3)
        assertEquals(LoginResult.Success("Sam Carter"), runBlocking { Api.login("sam@example.com", "Spanner456") })
    }

    @Test
    fun passwordChangeOnATwoFactorAccountShowsTheTwoFactorText() {
        openSettings("riley@example.com")
        changePassword("Hammer123", "Spanner456")
        await("Two-factor is on for your account.")
    }

    @Test
    fun emailChangeSendsACodeThenConfirmsIt() {
        openSettings()
        type(field(3), "sam.carter@example.com"); type(field(4), "nope")
        click("Send code")
        await("Your password isn't right.")
        type(field(4), "Hammer123")
        click("Send code")
        await("We've sent a 6-digit code to sam.carter@example.com.")
        type(field(3), "123")
        click("Confirm new email")
        await("That code isn't right.")
        // The code is the last six characters of the newest outbox message.
        type(field(3), portal.stub.outbox.last().takeLast(6))
        click("Confirm new email")
        await("Email updated.")
        assertEquals(LoginResult.Success("Sam Carter"), runBlocking { Api.login("sam.carter@example.com", "Hammer123") })
    }

    @Test
    fun notificationChipsFlipAndSendOnlyThatChannel() {
        openSettings()
        click("Notification settings")
        await("Always on")
        // The label has two spaces before the tick, and index 0 is the first preference row.
        // Afterwards that row reads email on, sms off and push off.
        click("Push  ✓", 0)
        rule.waitUntil(patience) { runBlocking { Api.notificationPrefs() }.first().pushEnabled == false }
        val prefs = runBlocking { Api.notificationPrefs() }
        assertEquals(listOf(true, false, false), prefs.first().let { listOf(it.emailEnabled, it.smsEnabled, it.pushEnabled) })
    }
}

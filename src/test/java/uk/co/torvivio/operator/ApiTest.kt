/*
 * Exercises the Api object directly, with no UI, against the local portal that PortalRule starts
 * before each test. Each test calls the suspending Api functions inside runBlocking and checks the
 * sealed result each answer is mapped to: LoginResult, ApplyResult, PasswordResult or
 * EmailChangeResult. TokenStore is the state the calls share. It must be initialised first, and a
 * successful sign-in writes the token into it. Calls such as dashboard, apply and changePassword
 * work only once that token is set, which is why most tests sign in first.
 */
package uk.co.torvivio.operator

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.torvivio.operator.data.Api
import uk.co.torvivio.operator.data.Api.ApplyResult
import uk.co.torvivio.operator.data.Api.EmailChangeResult
import uk.co.torvivio.operator.data.Api.LoginResult
import uk.co.torvivio.operator.data.Api.PasswordResult
import uk.co.torvivio.operator.data.TokenStore

/** The Api branches the jobs rest on, against the portal stand-in. */
@RunWith(RobolectricTestRunner::class)
class ApiTest {
    @get:Rule val portal = PortalRule()

    /**
     * This runs before every test because Api keeps the session token in TokenStore, and
     * TokenStore needs an application context, which Robolectric provides through
     * ApplicationProvider.
     */
    @Before
    fun initTokenStore() = TokenStore.init(ApplicationProvider.getApplicationContext())

    @Test
    fun signInStoresTheTokenAndFailuresDoNot() = runBlocking {
        // A wrong password gives Failure with the text the user sees, and it leaves no token
        // behind.
        assertEquals(LoginResult.Failure("That email or password isn't right."), Api.login("sam@example.com", "nope"))
        assertNull(TokenStore.get())
        // morgan's account answers with MfaRequired carrying two non-blank tokens, yet neither
        // becomes the session token, so TokenStore stays empty.
        val mfa = Api.login("morgan@example.com", "Hammer123")
        assertTrue(mfa is LoginResult.MfaRequired && mfa.mfaToken.isNotBlank() && mfa.pendingToken.isNotBlank())
        assertNull(TokenStore.get())
        // Only a full success stores a token, which the non-null dashboard afterwards confirms.
        assertEquals(LoginResult.Success("Sam Carter"), Api.login("sam@example.com", "Hammer123"))
        assertNotNull(Api.dashboard())
    }

    @Test
    fun fiveWrongPasswordsLockTheAccount() = runBlocking {
        // Five wrong attempts, with passwords wrong0 to wrong4, lock the account, so the sixth
        // attempt fails with the lockout text even though its password is right.
        repeat(5) { Api.login("sam@example.com", "wrong$it") }
        assertEquals(LoginResult.Failure("Too many attempts. Try again in 15 minutes."), Api.login("sam@example.com", "Hammer123"))
    }

    @Test
    fun unauthorisedAnswerClearsTheToken() = runBlocking {
        // A token the portal does not accept makes dashboard return null instead of throwing, and
        // the token is dropped as well.
        TokenStore.save("stale-token")
        assertNull(Api.dashboard())
        assertNull(TokenStore.get())
    }

    @Test
    fun applyRecordsOnceAndNeedsTheMandatoryCerts() = runBlocking {
        Api.login("sam@example.com", "Hammer123")
        // A second apply to the same job reports AlreadyApplied whatever its note. job-2 needs a
        // card the account lacks, and job-9 does not exist. The applications list then confirms
        // job-1 was recorded.
        assertEquals(ApplyResult.Success, Api.apply("job-1", "Keen"))
        assertEquals(ApplyResult.AlreadyApplied, Api.apply("job-1", "Again"))
        assertEquals(ApplyResult.NeedsCerts("You need CPCS A59 to apply for this job."), Api.apply("job-2", ""))
        assertEquals(ApplyResult.Failure("That job has gone."), Api.apply("job-9", ""))
        assertTrue(Api.applications().any { it.jobId == "job-1" })
    }

    @Test
    fun changePasswordChecksCurrentStrengthAndTwoFactor() = runBlocking {
        Api.login("sam@example.com", "Hammer123")
        // The current password is checked first, then strength; after success the new password
        // signs in. riley's account has two-factor on, so changePassword there returns
        // MfaRequired.
        assertEquals(PasswordResult.Failure("Your current password isn't right."), Api.changePassword("nope", "Spanner456"))
        assertEquals(PasswordResult.Failure("Use at least 8 characters, with letters and numbers."), Api.changePassword("Hammer123", "short"))
        assertEquals(PasswordResult.Success, Api.changePassword("Hammer123", "Spanner456"))
        assertEquals(LoginResult.Success("Sam Carter"), Api.login("sam@example.com", "Spanner456"))
        Api.login("riley@example.com", "Hammer123")
        assertEquals(PasswordResult.MfaRequired, Api.changePassword("Hammer123", "Spanner456"))
    }

    @Test
    fun emailChangeNeedsThePasswordThenTheCode() = runBlocking {
        Api.login("sam@example.com", "Hammer123")
        // The password is checked before the address, and an address already used by lee's account
        // is refused.
        assertEquals(EmailChangeResult.Failure("Your password isn't right."), Api.emailChangeSend("sam@new.example", "nope"))
        assertEquals(EmailChangeResult.Failure("That email is already in use."), Api.emailChangeSend("lee@example.com", "Hammer123"))
        assertEquals(EmailChangeResult.Success, Api.emailChangeSend("sam@new.example", "Hammer123"))
        assertEquals(EmailChangeResult.Failure("That code isn't right."), Api.emailChangeConfirm("000000x"))
        // The confirmation code is the last six characters of the newest message in the portal's
        // outbox. After confirming, the new address signs in with the unchanged password.
        val code = portal.stub.outbox.last().takeLast(6)
        assertEquals(EmailChangeResult.Success, Api.emailChangeConfirm(code))
        assertEquals(LoginResult.Success("Sam Carter"), Api.login("sam@new.example", "Hammer123"))
    }
}

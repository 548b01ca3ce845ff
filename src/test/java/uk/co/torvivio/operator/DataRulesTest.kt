/*
 * Checks two pure rules with no portal or UI: how JobFilters builds its query string and how
 * Api.messageFor picks a sign-in error text.
 */
package uk.co.torvivio.operator

import org.junit.Assert.assertEquals
import org.junit.Test
import uk.co.torvivio.operator.data.Api
import uk.co.torvivio.operator.data.ApiError
import uk.co.torvivio.operator.data.JobFilters

class DataRulesTest {
    @Test
    fun jobFiltersQueryKeepsOnlySetFields() {
        // Default filters and blank values both give an empty string with no leading "?", and sort
        // = "best" is left out too.
        assertEquals("", JobFilters().toQuery())
        assertEquals("", JobFilters(q = "  ", cert = " ", radius = "", sort = "best").toQuery())
        // q is trimmed and its inner space encoded as "+". List fields are joined with commas,
        // encoded as %2C, and patterns goes out under the key "pattern".
        assertEquals(
            "?q=pipe+fitter&roles=A%2CB&radius=10&pattern=ongoing%2Cone_off&sort=newest",
            JobFilters(q = " pipe fitter ", roles = listOf("A", "B"), radius = "10", patterns = listOf("ongoing", "one_off"), sort = "newest").toQuery(),
        )
    }

    @Test
    fun jobFiltersQueryFlagsAndUntrimmedFields() {
        // cert keeps its leading space, encoded as "+", while near and rateMin are trimmed. True
        // flags are sent as 1, and keys are snake_case.
        assertEquals(
            "?cert=+CSCS&near=LS9&rate_min=150&negotiable=1&start_from=2027-01-01&qualify=1&hide_transport=1",
            JobFilters(cert = " CSCS", near = " LS9 ", rateMin = " 150 ", negotiable = true, startFrom = "2027-01-01", qualify = true, hideTransport = true).toQuery(),
        )
    }

    @Test
    fun signInMessagesFollowCodeThenStatusThenServerText() {
        // The order is: a known error code wins, then the status (429 gets a generic wait text
        // over the server's message), then a non-blank server message, and last a fixed fallback
        // for a blank message or a null error.
        assertEquals("That email or password isn't right.", Api.messageFor(401, ApiError("INVALID_CREDENTIALS", "x")))
        assertEquals("Too many attempts. Try again in 15 minutes.", Api.messageFor(429, ApiError("LOGIN_LOCKED_OUT")))
        assertEquals("Too many attempts. Please wait a moment and try again.", Api.messageFor(429, ApiError(message = "slow")))
        assertEquals("Account suspended.", Api.messageFor(403, ApiError("SUSPENDED", "Account suspended.")))
        assertEquals("Couldn't sign in. Please try again.", Api.messageFor(500, ApiError(message = " ")))
        assertEquals("Couldn't sign in. Please try again.", Api.messageFor(500, null))
    }
}

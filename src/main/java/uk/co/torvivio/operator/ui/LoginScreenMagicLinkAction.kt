/*
 * Suspending magic-link request that sends a link to the entered email, then marks the link as
 * sent and clears the busy flag.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import uk.co.torvivio.operator.data.Api

internal class LoginScreenMagicLinkAction(
    private val email: MutableState<String>,
    private val magicSent: MutableState<Boolean>,
    private val magicBusy: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // If requestMagicLink throws, the two lines below do not run, so magicSent and magicBusy
        // keep their current values.
        Api.requestMagicLink(loginEmail(email))
        setMagicSent(magicSent, true)
        setMagicBusy(magicBusy, false)
        return Unit
    }
}

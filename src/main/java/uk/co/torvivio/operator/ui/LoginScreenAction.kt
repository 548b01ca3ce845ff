/*
 * Bundles the login screen's state holders, coroutine scope and result callback into a no-argument
 * function object that can serve as a click handler.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class LoginScreenAction(
    private val scope: CoroutineScope,
    private val email: MutableState<String>,
    private val passwordVisible: MutableState<Boolean>,
    private val magicSent: MutableState<Boolean>,
    private val magicBusy: MutableState<Boolean>,
    private val busy: MutableState<Boolean>,
    private val callback: (Any?) -> Unit,
) : () -> Any? {
    /**
     * Passes every captured field, in constructor order, to handleLoginAction and returns its
     * result unchanged.
     */
    override fun invoke(): Any? = handleLoginAction(
        scope,
        email,
        passwordVisible,
        magicSent,
        magicBusy,
        busy,
        callback,
    )
}

package uk.co.torvivio.operator

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import java.io.File
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Drives the app from MainActivity against a fresh portal stand-in, as a user would. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
abstract class AppTestBase {
    @get:Rule(order = 0) val portal = PortalRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Lets the app run. The sign-in background animates without end, so there the clock is driven
     * by hand; elsewhere it runs until the app is idle (dialogs and menus need that).
     */
    fun frames(n: Int = 3) {
        rule.mainClock.autoAdvance = false
        // A screen that has just changed is laid out and built before anything is looked up.
        repeat(5) { rule.mainClock.advanceTimeByFrame() }
        shadowOf(Looper.getMainLooper()).idle()
        repeat(5) { rule.mainClock.advanceTimeByFrame() }
        if (shown("Continue with Google")) repeat(n) { rule.mainClock.advanceTimeByFrame() }
        else { rule.mainClock.autoAdvance = true; rule.waitForIdle() }
    }

    /** How long a wait may take: the app answers in well under a second, but CI machines can stall for longer. */
    val patience = 30_000L

    fun shown(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** Waits for [text] to appear, driving frames meanwhile; on failure names the screen's texts and saves it. */
    fun await(text: String, gone: Boolean = false) {
        try {
            rule.waitUntil(patience) { frames(1); shown(text) != gone }
        } catch (e: Throwable) {
            rule.mainClock.autoAdvance = false
            rule.screenshot(File("target/fail-${javaClass.simpleName}.png"))
            throw AssertionError("\"$text\" ${if (gone) "stayed" else "never showed"}; on screen: ${rule.screenText()}", e)
        }
    }

    fun node(text: String, index: Int = 0): SemanticsNodeInteraction = rule.onAllNodes(hasText(text))[index]

    fun click(text: String, index: Int = 0) {
        await(text)
        // The clock stops first, in case the click leads to the endlessly animated sign-in screen.
        rule.mainClock.autoAdvance = false
        node(text, index).performSemanticsAction(SemanticsActions.OnClick)
        frames()
    }

    fun clickDescription(description: String) {
        rule.waitUntil(patience) { frames(1); rule.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty() }
        rule.mainClock.autoAdvance = false
        rule.onNodeWithContentDescription(description).performSemanticsAction(SemanticsActions.OnClick)
        frames()
    }

    /** The index-th text field on screen. */
    fun field(index: Int) = rule.onAllNodes(hasSetTextAction())[index]

    fun type(f: SemanticsNodeInteraction, text: String) {
        f.performTextReplacement(text); frames()
    }

    fun signIn(email: String = "sam@example.com", password: String = "Hammer123") {
        frames()
        type(field(0), email)
        type(field(1), password)
        click("Sign in", 1)
    }

    /** The browser intents the app started, newest last. */
    fun startedUrls(): List<String> = generateSequence { shadowOf(rule.activity).nextStartedActivity }
        .filter { it.action == Intent.ACTION_VIEW }.map { it.dataString.orEmpty() }.toList().reversed()
}

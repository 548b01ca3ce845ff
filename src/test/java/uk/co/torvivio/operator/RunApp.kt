package uk.co.torvivio.operator

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The run command's host (see README): starts the portal stand-in and the keystore stand-in,
 * launches MainActivity under Robolectric, writes target/screen.png and prints the text on screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class RunApp {
    @get:Rule(order = 0) val portal = PortalRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun run() {
        // The sign-in background animates without end, so the clock is driven by hand.
        rule.mainClock.autoAdvance = false
        rule.mainClock.advanceTimeBy(1_000)
        rule.screenshot(File("target/screen.png"))
        println("screenshot: target/screen.png")
        rule.screenText().forEach { println("screen: $it") }
    }
}

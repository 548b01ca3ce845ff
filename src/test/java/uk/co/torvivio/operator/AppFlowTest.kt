package uk.co.torvivio.operator

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class AppFlowTest {
    @get:Rule(order = 0) val portal = PortalRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private fun waitForText(text: String) {
        try {
            rule.waitUntil(10_000) { rule.mainClock.advanceTimeByFrame(); rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
        } catch (e: Throwable) { println("SCREEN: " + rule.screenText()); rule.screenshot(java.io.File("target/fail.png")); throw e }
    }

    @Test
    fun signInOpensTheShell() {
        rule.mainClock.autoAdvance = false
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("sam@example.com")
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("Hammer123")
        rule.onNodeWithText("Sign in", useUnmergedTree = true).let { }
        rule.onAllNodesWithText("Sign in")[1].performClick()
        waitForText("Hi, Sam Carter")
    }
}

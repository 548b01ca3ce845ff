package uk.co.torvivio.operator

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import java.io.File

/** The texts on screen, in every window (dialogs and menus included), top to bottom. */
fun AndroidComposeTestRule<*, *>.screenText(): List<String> {
    fun walk(n: SemanticsNode): List<String> =
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            n.config.getOrNull(SemanticsProperties.EditableText).let { if (it != null) listOf("[${it.text}]") else emptyList() } +
            n.children.flatMap { walk(it) }
    return onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap { walk(it) }
}

/** Draws the activity window and any dialog or menu windows over it into a PNG (captureToImage doesn't work under Robolectric). */
fun AndroidComposeTestRule<*, *>.screenshot(file: File) {
    val roots = onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().map { (it.root as ViewRootForTest).view.rootView }
    val base = roots.first()
    val out = Bitmap.createBitmap(base.width, base.height, Bitmap.Config.ARGB_8888)
    val c = Canvas(out)
    for (v: View in roots) {
        val at = IntArray(2).also { v.getLocationOnScreen(it) }
        c.save(); c.translate(at[0].toFloat(), at[1].toFloat()); v.draw(c); c.restore()
    }
    file.parentFile?.mkdirs()
    file.outputStream().use { out.compress(Bitmap.CompressFormat.PNG, 100, it) }
}

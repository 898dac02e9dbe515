/*
 * The test offers billing, builds MainActivity with no start screen marked as shown, and waits for
 * StartFragment in the container. Its skip button must lead to the rubric pager with a non-empty
 * menu. The window is then drawn to screen.png and described line by line in views.txt as an
 * indented view tree. The server runs once for the class through the companion's rule.
 */
package com.zenberel.vedomosti

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity
import com.zenberel.vedomosti.presentation.ui.fragments.documentListPager.DocumentListPagerFragment
import com.zenberel.vedomosti.presentation.ui.fragments.start.StartFragment
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import ru.vedomosti.android.R
import java.io.File

/**
 * The app's start, as a user starts it, against the replacement server: VDApplication, then
 * MainActivity. Also the README's start command: it writes target/start/screen.png and views.txt.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    @Test
    fun firstLaunchShowsTheStartScreenThenTheMenuAndRubrics() {
        // Billing is offered before the activity is built, so its bind finds the stub service.
        TestHost.offerBilling()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val container = { activity.supportFragmentManager.findFragmentById(R.id.container) }
        assertTrue(TestHost.idleUntil { container() is StartFragment })

        // Clicking skip leaves the start screen.
        activity.findViewById<View>(R.id.starter_skip_button).performClick()
        val menu = activity.findViewById<RecyclerView>(R.id.menu_recycler_view)
        // Both the pager and a filled menu are needed; the menu adapter may still be empty when
        // the pager appears.
        assertTrue(TestHost.idleUntil { container() is DocumentListPagerFragment && (menu.adapter?.itemCount ?: 0) > 0 })

        record(activity.window.decorView)
    }

    private fun record(root: View) {
        val dir = File("target/start").apply { mkdirs() }
        // The bitmap takes the laid-out size of the decor view.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // PNG is lossless, so quality 100 has no effect on the file.
        File(dir, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(dir, "views.txt").writeText(dump(root, ""))
        println("START screen: ${File(dir, "screen.png").absolutePath} views: ${File(dir, "views.txt").absolutePath}")
    }

    private fun dump(view: View, indent: String): String {
        // Hidden and zero-width views are left out together with their whole subtrees.
        if (view.visibility != View.VISIBLE || view.width == 0) return ""
        // An id with no resource entry name adds no suffix, so the dump does not fail on it.
        val id = if (view.id > 0) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        // Each level of children is indented two spaces more than its parent.
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).joinToString("") { dump(group.getChildAt(it), "$indent  ") } } ?: ""
        // For example, a child TextView gives the line `  TextView #content_title "Рубрики"`.
        return "$indent${view.javaClass.simpleName}$id$text\n$children"
    }

    companion object {
        @ClassRule @JvmField
        val server = TestHost.ServerRule()
    }
}

/*
 * Checks the parent side once signIn has stored a session. MainActivity lists received
 * notifications and opens ChildrenActivity and SettingsActivity. ChildrenActivity lists the
 * signed-in parent's children, shows the empty text when there are none, and keeps showing it with
 * a toast when the request fails. Lists load asynchronously, so each test waits on the adapter
 * before reading rows.
 */
package com.app.apnaschoolapp

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.apnaschoolapp.activity.ChildrenActivity
import com.app.apnaschoolapp.activity.MainActivity
import com.app.apnaschoolapp.activity.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ParentHomeTest : AppTest() {
    private fun rows(list: RecyclerView, view: Int): List<String> {
        // Measuring and laying out in a 1000 by 5000 pixel box binds a view holder for each row.
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so rows
        // beyond that height would fail the !!.
        list.measure(0, 0); list.layout(0, 0, 1000, 5000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(view).text.toString() }
    }

    private fun children(): ChildrenActivity = Robolectric.buildActivity(ChildrenActivity::class.java).setup().get()

    @Test
    fun homeShowsReceivedMessagesAndLeadsToChildrenAndSettings() {
        signIn("9876543210")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.rvNotifications)
        waitUntil { list.adapter!!.itemCount > 0 }
        assertEquals(listOf("Fees due", "Unit test on Monday"), rows(list, R.id.tvTitle))
        home.findViewById<View>(R.id.llNavChildren).performClick()
        assertEquals(ChildrenActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        home.findViewById<View>(R.id.ivSettings).performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }

    @Test
    fun childrenListShowsTheParentsChildren() {
        signIn("9876543210")
        val screen = children()
        val list = screen.findViewById<RecyclerView>(R.id.rvChildren)
        waitUntil { list.adapter!!.itemCount > 0 }
        assertEquals(listOf("Aarav Sharma", "Diya Sharma"), rows(list, R.id.tvChildName))
        assertEquals("Class 1 - A", rows(list, R.id.tvClassSection)[0])
        screen.findViewById<View>(R.id.navMessage).performClick()
        // Tapping the message tab finishes this screen.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun childrenListEmptyAndFailedStates() {
        signIn("9000000001")
        var screen = children()
        waitUntil { screen.findViewById<View>(R.id.tvEmpty).visibility == View.VISIBLE }
        assertEquals(0, screen.findViewById<RecyclerView>(R.id.rvChildren).adapter!!.itemCount)
        // The backend answers 401 to a token it never issued, and the screen reports that as the
        // failure toast while leaving the empty text visible.
        pref.setvalue("token", "expired")
        screen = children()
        waitUntil { lastToast() == "Failed to fetch data" }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tvEmpty).visibility)
    }
}

/*
 * Drives StaffMainActivity for staff users after signIn. It covers the message list with its
 * received and sent tabs and category filter, reloading on the notification_refresh broadcast,
 * sending to chosen classes and staff with the form's checks, and the marks entry web page.
 * awaitTitles is the shared wait: it finishes when the adapter count matches and the progress bar
 * is gone, then lays out the list to read titles and checks the empty text.
 */
package com.app.apnaschoolapp

import android.content.Intent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.apnaschoolapp.activity.StaffMainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class StaffHomeTest : AppTest() {
    private lateinit var home: StaffMainActivity
    /**
     * Looked up on each access, so it follows home after open replaces it.
     */
    private val list get() = home.findViewById<RecyclerView>(R.id.rvNotifications)

    private fun open(mobile: String) {
        signIn(mobile)
        home = Robolectric.buildActivity(StaffMainActivity::class.java).setup().get()
    }

    /** Waits for the list to show these titles, newest first (or for the empty text when none). */
    private fun awaitTitles(vararg titles: String) {
        // Both conditions are needed, because a count alone could match a list still shown from
        // before a reload.
        waitUntil { list.adapter!!.itemCount == titles.size && home.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        list.measure(0, 0); list.layout(0, 0, 1000, 5000)
        assertEquals(titles.toList(), (0 until titles.size).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tvTitle).text.toString() })
        assertEquals(if (titles.isEmpty()) View.VISIBLE else View.GONE, home.findViewById<View>(R.id.tvEmpty).visibility)
    }

    private fun navigate(item: Int) = home.findViewById<BottomNavigationView>(R.id.bottomNavigation).setSelectedItemId(item)

    private fun fillForm(title: String, message: String) {
        home.findViewById<EditText>(R.id.etTitle).setText(title)
        home.findViewById<EditText>(R.id.etMessage).setText(message)
    }

    private fun send(expectedToast: String) {
        home.findViewById<View>(R.id.btnSendMessage).performClick()
        waitUntil { lastToast() == expectedToast }
    }

    @Test
    fun readsReceivedMessages() {
        open("9123456781")
        assertEquals("Green Valley Public School", home.findViewById<TextView>(R.id.tvSchoolName).text.toString())
        awaitTitles("Winter break")
    }

    @Test
    fun tabAndCategoryChooseTheList() {
        open("9123456781")
        awaitTitles("Winter break")
        val tabs = home.findViewById<TabLayout>(R.id.tabLayout)
        // Tab 1 holds messages this user sent: after a send, the new title appears here.
        tabs.selectTab(tabs.getTabAt(1))
        awaitTitles("Fees due")
        val category = home.findViewById<AutoCompleteTextView>(R.id.acCategory)
        // The category list arrives from the backend; its 4 entries are All Categories plus Exam,
        // Fees and Holiday.
        waitUntil { category.adapter?.count == 4 }
        // The item listener is called directly with position and id 1, as a tap on the second
        // dropdown row would be.
        category.onItemClickListener.onItemClick(null, null, 1, 1) // Exam: nothing sent in it
        awaitTitles()
        category.onItemClickListener.onItemClick(null, null, 0, 0) // All Categories
        awaitTitles("Fees due")
        tabs.selectTab(tabs.getTabAt(0))
        awaitTitles("Winter break")
    }

    @Test
    fun refreshBroadcastReloadsList() {
        open("9123456781")
        awaitTitles("Winter break")
        val category = home.findViewById<AutoCompleteTextView>(R.id.acCategory)
        waitUntil { category.adapter?.count == 4 }
        category.onItemClickListener.onItemClick(null, null, 1, 1) // Exam: nothing received in it yet
        awaitTitles()
        signIn("9123456780")
        pref.setvalue("id", "4") // the clerk's list, read with the teacher's session
        // The teacher, user_id 3, sends to the Office/Admin staff group in category 1. The refresh
        // below must show it under the Exam filter still chosen in the clerk's list.
        val sent = okhttp3.FormBody.Builder().add("title", "Staff meeting").add("body", "At 4").add("user_id", "3").add("category_id", "1")
            .add("staff[0][class]", "Office").add("staff[0][section]", "Admin").build()
        okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(backend.url() + "send-bulk-notification")
            .header("Authorization", "Bearer " + pref.getStringValue("token")).post(sent).build()).execute().close()
        context.sendBroadcast(Intent("notification_refresh").setPackage(context.packageName))
        awaitTitles("Staff meeting") // the refresh keeps the chosen category
    }

    @Test
    fun sendsMessageToSelectedClassesAndStaff() {
        open("9123456780")
        navigate(R.id.nav_send_message)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.llSendMessageContainer).visibility)
        // 3 class rows plus 2 staff rows give the 5 groups counted in the toast below.
        waitUntil { home.findViewById<RecyclerView>(R.id.rvSelectStaff).adapter!!.itemCount == 2 }
        assertEquals(3, home.findViewById<RecyclerView>(R.id.rvSelectClasses).adapter!!.itemCount)
        home.findViewById<CheckBox>(R.id.cbSelectAllClasses).isChecked = true
        home.findViewById<CheckBox>(R.id.cbSelectAllStaff).isChecked = true
        fillForm("Sports day", "Friday on the ground")
        send("Notification sent to 5 groups")
        assertEquals("", home.findViewById<EditText>(R.id.etTitle).text.toString())
        assertFalse(home.findViewById<CheckBox>(R.id.cbSelectAllClasses).isChecked)
        navigate(R.id.nav_message)
        home.findViewById<TabLayout>(R.id.tabLayout).let { it.selectTab(it.getTabAt(1)) }
        // Newest first: the message just sent comes ahead of the two sent earlier.
        awaitTitles("Sports day", "Winter break", "Unit test on Monday")
    }

    @Test
    fun sendChecksRunInOrder() {
        open("9123456780")
        navigate(R.id.nav_send_message)
        waitUntil { home.findViewById<RecyclerView>(R.id.rvSelectStaff).adapter!!.itemCount == 2 }
        // Each send stops at the first unmet check, in the order classes, staff, title, message,
        // so meeting one requirement exposes the next toast.
        send("Please select at least one class")
        home.findViewById<CheckBox>(R.id.cbSelectAllClasses).isChecked = true
        send("Please select at least one staff")
        home.findViewById<CheckBox>(R.id.cbSelectAllStaff).isChecked = true
        send("Please enter a title")
        fillForm("Title only", "")
        send("Please enter a message")
    }

    @Test
    fun marksEntryLoadsPortalAndKeepsItsHistory() {
        open("9123456780")
        navigate(R.id.nav_marks_entry)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.llMarksEntryContainer).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.llMessageContainer).visibility)
        val web = home.findViewById<WebView>(R.id.webViewMarks)
        assertEquals("https://portal.example/panel/marks_entry", shadowOf(web).lastLoadedUrl)
        // Calls the client's shouldOverrideUrlLoading with a minimal main-frame GET request. false
        // lets the WebView load the URL, and true means the app handles it itself.
        fun overrides(url: String) = shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        assertFalse(overrides("https://portal.example/panel/marks_entry?class=1"))
        assertTrue(overrides("intent://scan"))
        // With history present, Back goes to the previous page in the WebView and the activity
        // keeps running.
        shadowOf(web).setCanGoBack(true)
        home.onBackPressed()
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(home.isFinishing)
    }
}

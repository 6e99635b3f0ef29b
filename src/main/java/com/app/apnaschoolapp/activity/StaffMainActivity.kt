/*
 * Hosts a staff screen with three panels switched by the bottom navigation: a notification list, a
 * bulk-message form and a web page for marks entry. The notification list is loaded through
 * apiService on start, on pull-to-refresh, on tab change, on category pick and on a local
 * "notification_refresh" broadcast, and each load reads the current tab and selectedCategoryId.
 * The message form fills two selectable lists from the server when its panel is opened, then turns
 * the ticked rows and the typed text into one flat parameter map for a single send call. Only one
 * panel is visible at a time, and list results that arrive while another panel is showing update
 * the adapter but leave the visibility of the list and the empty label unchanged.
 */
package com.app.apnaschoolapp.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.apnaschoolapp.R
import com.app.apnaschoolapp.adapter.ClassSelectAdapter
import com.app.apnaschoolapp.adapter.NotificationAdapter
import com.app.apnaschoolapp.adapter.StaffSelectAdapter
import com.app.apnaschoolapp.model.category.CategoryData
import com.app.apnaschoolapp.network.ApiService
import com.app.apnaschoolapp.utils.PrefManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Hilt injects apiService before onCreate's body runs, so every fetch started from onCreate or
 * later can use it.
 */
@AndroidEntryPoint
class StaffMainActivity : AppCompatActivity() {

    @Inject
    lateinit var apiService: ApiService

    private lateinit var rvNotifications: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var tvEmpty: TextView
    private lateinit var tvSchoolName: TextView
    private lateinit var acCategory: AutoCompleteTextView
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var bottomNavigation: BottomNavigationView
    private lateinit var tabLayout: TabLayout
    private lateinit var llMessageContainer: View
    private lateinit var llSendMessageContainer: View
    private lateinit var llMarksEntryContainer: View
    private lateinit var webViewMarks: WebView
    private lateinit var pbMarks: ProgressBar
    private lateinit var adapter: NotificationAdapter
    
    // Send Message Views
    private lateinit var rvSelectClasses: RecyclerView
    private lateinit var rvSelectStaff: RecyclerView
    private lateinit var cbSelectAllClasses: CheckBox
    private lateinit var cbSelectAllStaff: CheckBox
    private lateinit var etTitle: EditText
    private lateinit var etMessage: EditText
    private lateinit var btnSendMessage: Button
    
    private lateinit var classAdapter: ClassSelectAdapter
    private lateinit var staffAdapter: StaffSelectAdapter
    
    /**
     * Holds the categories in server order; dropdown position n maps to categoriesList[n - 1]
     * because position 0 is the added "All Categories" entry.
     */
    private var categoriesList: List<CategoryData> = emptyList()
    /**
     * Null means no category filter; it is set only by the dropdown and read by every notification
     * reload.
     */
    private var selectedCategoryId: String? = null

    /**
     * Reloads the list with the current filter whenever the app sends the refresh action while
     * this activity is started.
     */
    private val notificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "notification_refresh") {
                fetchNotifications(selectedCategoryId)
            }
        }
    }

    /**
     * The order matters: views must be bound before the adapters and listeners that use them are
     * set up, and the list load itself happens in onStart, which follows onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_staff_main)

        initViews()
        setupRecyclerViews()
        setupBottomNavigation()
        
        // Fetch categories for notification filtering
        fetchCategories()
    }

    /**
     * Registration here is paired with unregistration in onStop, so the receiver is live only
     * while the activity is started; unregistering a receiver that was never registered would
     * throw.
     */
    override fun onStart() {
        super.onStart()
        val filter = IntentFilter("notification_refresh")
        // From Android 13 a runtime receiver must state whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts sent from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(notificationReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(notificationReceiver, filter)
        }
        // Refresh data when returning to activity
        fetchNotifications(selectedCategoryId)
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(notificationReceiver)
    }

    /**
     * Binds every view and wires the click, check and tab listeners; the select-all listeners
     * reference classAdapter and staffAdapter, which are created later in setupRecyclerViews but
     * before any user input can fire them.
     */
    private fun initViews() {
        rvNotifications = findViewById(R.id.rvNotifications)
        progressBar = findViewById(R.id.progressBar)
        tvEmpty = findViewById(R.id.tvEmpty)
        tvSchoolName = findViewById(R.id.tvSchoolName)
        acCategory = findViewById(R.id.acCategory)
        swipeRefresh = findViewById(R.id.swipeRefresh)
        bottomNavigation = findViewById(R.id.bottomNavigation)
        tabLayout = findViewById(R.id.tabLayout)
        
        // Containers
        llMessageContainer = findViewById(R.id.llMessageContainer)
        llSendMessageContainer = findViewById(R.id.llSendMessageContainer)
        llMarksEntryContainer = findViewById(R.id.llMarksEntryContainer)
        webViewMarks = findViewById(R.id.webViewMarks)
        pbMarks = findViewById(R.id.pbMarks)
        setupWebView()

        // Send Message Views
        rvSelectClasses = findViewById(R.id.rvSelectClasses)
        rvSelectStaff = findViewById(R.id.rvSelectStaff)
        cbSelectAllClasses = findViewById(R.id.cbSelectAllClasses)
        cbSelectAllStaff = findViewById(R.id.cbSelectAllStaff)
        etTitle = findViewById(R.id.etTitle)
        etMessage = findViewById(R.id.etMessage)
        btnSendMessage = findViewById(R.id.btnSendMessage)
        
        val schoolName = PrefManager(this).getStringValue("schoolName")
        // A stored value of "0" is treated like a missing name, so the layout's default text is
        // kept.
        if (!schoolName.isNullOrEmpty() && schoolName != "0") {
            tvSchoolName.text = schoolName
        }

        swipeRefresh.setOnRefreshListener {
            fetchNotifications(selectedCategoryId)
        }

        findViewById<View>(R.id.ivSettings).setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }

        // Select All Logic
        cbSelectAllClasses.setOnCheckedChangeListener { _, isChecked ->
            classAdapter.selectAll(isChecked)
        }
        // Checking or unchecking select-all pushes the same state to every row of the matching
        // adapter.
        cbSelectAllStaff.setOnCheckedChangeListener { _, isChecked ->
            staffAdapter.selectAll(isChecked)
        }

        btnSendMessage.setOnClickListener {
            sendMessage()
        }

        // Tab position is read inside fetchNotifications, so selecting a tab only needs to trigger
        // a reload.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Refresh data when tab changes
                fetchNotifications(selectedCategoryId)
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * All three adapters start empty and receive their data later through updateData once the
     * network calls return.
     */
    private fun setupRecyclerViews() {
        // Notification List
        adapter = NotificationAdapter(emptyList())
        rvNotifications.layoutManager = LinearLayoutManager(this)
        rvNotifications.adapter = adapter

        // Class Select List
        classAdapter = ClassSelectAdapter(emptyList())
        rvSelectClasses.layoutManager = LinearLayoutManager(this)
        rvSelectClasses.adapter = classAdapter

        // Staff Select List
        staffAdapter = StaffSelectAdapter(emptyList())
        rvSelectStaff.layoutManager = LinearLayoutManager(this)
        rvSelectStaff.adapter = staffAdapter
    }

    /**
     * Returning true marks the item as selected in the bar; the else branch returns false so
     * unknown ids leave the selection unchanged.
     */
    private fun setupBottomNavigation() {
        bottomNavigation.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_message -> {
                    showContainer(llMessageContainer)
                    true
                }
                R.id.nav_send_message -> {
                    showContainer(llSendMessageContainer)
                    // The classes and staff are fetched again each time this item is selected.
                    fetchClassesAndStaff() // Fetch classes and staff for the send message view
                    true
                }
                R.id.nav_marks_entry -> {
                    showContainer(llMarksEntryContainer)
                    // Load the marks entry page URL
                    webViewMarks.loadUrl("https://portal.example/panel/marks_entry")
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Exactly one of the three containers ends up visible; the empty label is hidden on other
     * panels and shown on return only if the list adapter holds no items.
     */
    private fun showContainer(visibleContainer: View) {
        llMessageContainer.visibility = if (visibleContainer == llMessageContainer) View.VISIBLE else View.GONE
        llSendMessageContainer.visibility = if (visibleContainer == llSendMessageContainer) View.VISIBLE else View.GONE
        llMarksEntryContainer.visibility = if (visibleContainer == llMarksEntryContainer) View.VISIBLE else View.GONE
        
        // When returning to the message panel with a non-empty adapter, the label stays hidden
        // because leaving the panel already set it to GONE.
        if (visibleContainer != llMessageContainer) {
            tvEmpty.visibility = View.GONE
        } else {
            // If returning to Message container, check if we need to show empty state
            if (adapter.itemCount == 0) {
                tvEmpty.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Failures are only printed, so on error the dropdown is never set up and the list keeps
     * showing all categories.
     */
    private fun fetchCategories() {
        lifecycleScope.launch {
            try {
                val response = apiService.getAllCategories()
                if (response.isSuccessful && response.body() != null) {
                    categoriesList = response.body()?.data ?: emptyList()
                    setupCategoryDropdown()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Prepends "All Categories" so the dropdown is one entry longer than categoriesList.
     */
    private fun setupCategoryDropdown() {
        val categoryNames = mutableListOf<String?>("All Categories")
        categoryNames.addAll(categoriesList.map { it.name })

        val adapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, categoryNames)
        acCategory.setAdapter(adapter)

        // Example: with categories [A, B], picking position 2 selects B's id and position 0 clears
        // the filter to null.
        acCategory.setOnItemClickListener { _, _, position, _ ->
            selectedCategoryId = if (position == 0) null else categoriesList[position - 1].id
            fetchNotifications(selectedCategoryId)
        }

        // Passing false sets the visible text without filtering the dropdown's suggestions.
        acCategory.setText(categoryNames[0], false)
    }

    /**
     * Callers that pass no argument send "" rather than null. Every caller, the broadcast receiver
     * included, passes selectedCategoryId explicitly.
     */
    private fun fetchNotifications(categoryId: String? = "") {
        val pref = PrefManager(this)
        // When no id is stored the request falls back to the literal "2".
        val userId = pref.getvalue("id") ?: "2"
        
        // During a pull-to-refresh the swipe spinner is already shown, so the centre progress bar
        // is skipped to avoid two indicators.
        if (!swipeRefresh.isRefreshing) {
            progressBar.visibility = View.VISIBLE
        }
        tvEmpty.visibility = View.GONE

        lifecycleScope.launch {
            try {
                // Tab position 1 loads from getSentNotifications; any other tab, including none
                // selected, loads from getNotifications.
                val response = if (tabLayout.selectedTabPosition == 1) {
                    apiService.getSentNotifications(userId, categoryId)
                } else {
                    apiService.getNotifications(userId, categoryId)
                }
                
                // Both indicators are cleared before the result is inspected, so they stop on
                // success and on error responses alike.
                progressBar.visibility = View.GONE
                swipeRefresh.isRefreshing = false
                
                if (response.isSuccessful && response.body() != null) {
                    val notifications = response.body()?.data
                    // A null or empty data list is handled like an empty result: the adapter is
                    // cleared and the empty state may be shown.
                    if (!notifications.isNullOrEmpty()) {
                        adapter.updateData(notifications)
                        // Only show list if container is visible
                        if (llMessageContainer.visibility == View.VISIBLE) {
                            rvNotifications.visibility = View.VISIBLE
                            tvEmpty.visibility = View.GONE
                        }
                    } else {
                        adapter.updateData(emptyList())
                        if (llMessageContainer.visibility == View.VISIBLE) {
                            showEmptyState()
                        }
                    }
                } else {
                    // For an unsuccessful HTTP response the toast carries the response's status
                    // message.
                    showError("Failed to load notifications: ${response.message()}")
                    if (llMessageContainer.visibility == View.VISIBLE) {
                        showEmptyState()
                    }
                }
            } catch (e: Exception) {
                // Any thrown exception, such as a network failure, clears the indicators the same
                // way as a normal response and then reports e.message.
                progressBar.visibility = View.GONE
                swipeRefresh.isRefreshing = false
                showError("Error: ${e.message}")
                if (llMessageContainer.visibility == View.VISIBLE) {
                    showEmptyState()
                }
            }
        }
    }

    /**
     * Runs the two requests one after the other in one coroutine; a failed class response still
     * lets the staff request run, but an exception in the first request skips the second.
     */
    private fun fetchClassesAndStaff() {
        val pref = PrefManager(this)
        // When no school id is stored the requests use the literal "11"; sendMessage uses the same
        // fallback.
        val schoolId = pref.getvalue("schoolId") ?: "11"
        
        progressBar.visibility = View.VISIBLE
        
        lifecycleScope.launch {
            try {
                // Fetch Classes
                val classResponse = apiService.getAllClasses(schoolId)
                if (classResponse.isSuccessful && classResponse.body() != null) {
                    classAdapter.updateData(classResponse.body()!!.data)
                }
                
                // Fetch Staff
                val staffResponse = apiService.getAllStaff(schoolId)
                if (staffResponse.isSuccessful && staffResponse.body() != null) {
                    staffAdapter.updateData(staffResponse.body()!!.data)
                }
                
                // Reached only when neither request threw, whatever their HTTP status.
                progressBar.visibility = View.GONE
            } catch (e: Exception) {
                progressBar.visibility = View.GONE
                showError("Error fetching data: ${e.message}")
            }
        }
    }

    /**
     * Validates in a fixed order (classes, staff, title, message) and stops at the first failure
     * with a toast, so at most one error shows per tap.
     */
    private fun sendMessage() {
        val title = etTitle.text.toString()
        val message = etMessage.text.toString()
        
        val selectedClasses = classAdapter.getSelectedItems()
        val selectedStaff = staffAdapter.getSelectedItems()

        // Title and message are checked with isEmpty, so a value made of spaces passes.
        if (selectedClasses.isEmpty()) {
            showError("Please select at least one class")
            return
        }
        if (selectedStaff.isEmpty()) {
            showError("Please select at least one staff")
            return
        }
        if (title.isEmpty()) {
            showError("Please enter a title")
            return
        }
        if (message.isEmpty()) {
            showError("Please enter a message")
            return
        }

        val pref = PrefManager(this)
        val schoolId = pref.getvalue("schoolId") ?: "11"
        
        // The map is sent flat with indexed keys; for example, two ticked classes produce
        // student[0][class], student[0][section], student[1][class] and student[1][section], and
        // the staff rows follow the same pattern under staff[...].
        val params = mutableMapOf<String, String>()
        params["title"] = title
        params["body"] = message
        params["school_id"] = schoolId
        params["user_id"] = pref.getvalue("id").toString()

        // student[0][class], student[0][section]
        selectedClasses.forEachIndexed { index, classData ->
            params["student[$index][class]"] = classData.`class`
            params["student[$index][section]"] = classData.section
        }

        // staff[0][class], staff[0][section]
        selectedStaff.forEachIndexed { index, staffData ->
            params["staff[$index][class]"] = staffData.`class`
            params["staff[$index][section]"] = staffData.section
        }

        // The progress bar is shown only after validation passes, so an invalid form never shows
        // it.
        progressBar.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                val response = apiService.sendBulkNotification(params)
                progressBar.visibility = View.GONE
                
                // Success needs both an HTTP success code and a body status equal to the string
                // "200"; anything else shows the body's message or "Unknown error".
                if (response.isSuccessful && response.body()?.status == "200") {
                    Toast.makeText(this@StaffMainActivity, response.body()?.message ?: "Message sent successfully", Toast.LENGTH_LONG).show()
                    resetForm()
                } else {
                    showError("Failed to send: ${response.body()?.message ?: "Unknown error"}")
                }
            } catch (e: Exception) {
                progressBar.visibility = View.GONE
                showError("Error sending notification: ${e.message}")
            }
        }
    }

    /**
     * Clears both text fields and all row selections; setting each select-all box to false also
     * fires its listener, which calls selectAll(false) again, only when the box was checked.
     */
    private fun resetForm() {
        etTitle.setText("")
        etMessage.setText("")
        classAdapter.selectAll(false)
        staffAdapter.selectAll(false)
        cbSelectAllClasses.isChecked = false
        cbSelectAllStaff.isChecked = false
    }

    /**
     * Hides the list as well as showing the label, so stale rows are not left visible under the
     * empty message.
     */
    private fun showEmptyState() {
        rvNotifications.visibility = View.GONE
        tvEmpty.visibility = View.VISIBLE
    }

    /**
     * JavaScript and DOM storage are on for the loaded page, while file and content URLs are
     * blocked and HTTPS pages may not load HTTP resources.
     */
    private fun setupWebView() {
        webViewMarks.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            databaseEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            allowFileAccess = false
            allowContentAccess = false
        }
        
        // pbMarks is tied to page load events so it shows for every navigation in the WebView, not
        // only the first load.
        webViewMarks.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                pbMarks.visibility = View.VISIBLE
            }
            
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                pbMarks.visibility = View.GONE
            }
            
            // Returning false lets the WebView load the URL itself and returning true cancels it;
            // for example, a "tel:" link returns true and nothing happens.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // A request with no URL returns false, leaving the load to the WebView.
                val url = request?.url?.toString() ?: return false
                // Only http(s) pages load in the WebView
                return if (url.startsWith("http://") || url.startsWith("https://")) {
                    false // Let WebView handle it
                } else {
                    true // Other schemes are not loaded
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back steps through the marks page history only while that panel is visible and has
        // history; otherwise the default back handling runs.
        if (llMarksEntryContainer.visibility == View.VISIBLE && webViewMarks.canGoBack()) {
            webViewMarks.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * All validation and network errors share this short toast.
     */
    private fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}

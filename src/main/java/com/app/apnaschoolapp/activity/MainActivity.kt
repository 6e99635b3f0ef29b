/*
 * Shows the user's notification list, with links to the children and settings screens. onCreate
 * binds the views and shows the school name saved in PrefManager. It then attaches an empty
 * NotificationAdapter and calls fetchNotifications. That call loads the list through the injected
 * ApiService on lifecycleScope, then either hands it to the adapter or shows the empty text.
 */
package com.app.apnaschoolapp.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.apnaschoolapp.R
import com.app.apnaschoolapp.adapter.NotificationAdapter
import com.app.apnaschoolapp.network.ApiService
import com.app.apnaschoolapp.utils.PrefManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MainActivity : AppCompatActivity() {

    @Inject
    lateinit var apiService: ApiService

    private lateinit var rvNotifications: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var tvEmpty: TextView
    private lateinit var adapter: NotificationAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        rvNotifications = findViewById(R.id.rvNotifications)
        progressBar = findViewById(R.id.progressBar)
        tvEmpty = findViewById(R.id.tvEmpty)

        val schoolName = PrefManager(this).getStringValue("schoolName")
        // An empty, null or "0" value keeps the layout's own text.
        if (!schoolName.isNullOrEmpty() && schoolName != "0") {
            findViewById<TextView>(R.id.tvSchoolName).text = schoolName
        }

        // Starts empty so the list is attached before data arrives; updateData fills it later.
        adapter = NotificationAdapter(emptyList())
        rvNotifications.layoutManager = LinearLayoutManager(this)
        rvNotifications.adapter = adapter

        findViewById<View>(R.id.llNavChildren).setOnClickListener {
            startActivity(Intent(this, ChildrenActivity::class.java))
        }
        findViewById<View>(R.id.ivSettings).setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }

        fetchNotifications()
    }

    private fun fetchNotifications() {
        // A missing id is sent as an empty user_id.
        val userId = PrefManager(this).getvalue("id") ?: ""

        progressBar.visibility = View.VISIBLE
        // Reset on every call, so only this load's outcome decides whether the empty text shows.
        tvEmpty.visibility = View.GONE

        lifecycleScope.launch {
            try {
                // Retrofit omits null @Query values, so category_id is left out of the request.
                val response = apiService.getNotifications(userId, null)
                progressBar.visibility = View.GONE

                // On success, a non-empty list replaces the adapter's list, and a null or empty
                // data list shows the empty text. An HTTP error shows the empty text plus a toast.
                if (response.isSuccessful && response.body() != null) {
                    val notifications = response.body()?.data ?: emptyList()
                    if (notifications.isNotEmpty()) {
                        adapter.updateData(notifications)
                    } else {
                        tvEmpty.visibility = View.VISIBLE
                    }
                } else {
                    Toast.makeText(this@MainActivity, "Failed to load notifications", Toast.LENGTH_SHORT).show()
                    tvEmpty.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                // A network or parsing failure ends like an HTTP error, with the exception's
                // message in the toast.
                progressBar.visibility = View.GONE
                tvEmpty.visibility = View.VISIBLE
                Toast.makeText(this@MainActivity, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }
}

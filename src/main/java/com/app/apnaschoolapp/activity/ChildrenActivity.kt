/*
 * Shows the children linked to the stored phone number in a scrolling list, loading them once when
 * the screen is created. onCreate binds the views, attaches an empty ChildAdapter, wires the back
 * tile and then starts the fetch. The coroutine either swaps new data into the adapter or shows
 * the empty label, with a toast on failure.
 */
package com.app.apnaschoolapp.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.apnaschoolapp.R
import com.app.apnaschoolapp.adapter.ChildAdapter
import com.app.apnaschoolapp.network.ApiService
import com.app.apnaschoolapp.utils.PrefManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ChildrenActivity : AppCompatActivity() {

    @Inject
    lateinit var apiService: ApiService

    private lateinit var rvChildren: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var tvEmpty: TextView
    private lateinit var adapter: ChildAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_children)

        // initViews must run before setupRecyclerView and fetchChildrenData, because both touch
        // the lateinit views and would throw UninitializedPropertyAccessException if run first.
        initViews()
        setupRecyclerView()
        setupNavigation()
        fetchChildrenData()
    }

    private fun initViews() {
        rvChildren = findViewById(R.id.rvChildren)
        progressBar = findViewById(R.id.progressBar)
        tvEmpty = findViewById(R.id.tvEmpty)
    }

    private fun setupRecyclerView() {
        // Starting with an empty list gives the RecyclerView an adapter before the network result
        // arrives; updateData later replaces the rows.
        adapter = ChildAdapter(emptyList())
        rvChildren.layoutManager = LinearLayoutManager(this)
        rvChildren.adapter = adapter
    }

    private fun fetchChildrenData() {
        // This is the phone value LoginActivity saves on login. A missing key becomes "", which
        // stops the fetch with a toast, so the spinner never shows.
        val phone = PrefManager(this).getvalue("phone") ?: ""

        if (phone.isEmpty()) {
            Toast.makeText(this, "Phone number not found", Toast.LENGTH_SHORT).show()
            return
        }

        progressBar.visibility = View.VISIBLE
        tvEmpty.visibility = View.GONE

        // lifecycleScope ties the request to this activity and cancels it when the activity is
        // destroyed.
        lifecycleScope.launch {
            try {
                val response = apiService.getAllChildren(phone)
                progressBar.visibility = View.GONE

                // There are three outcomes: non-empty data fills the list, a successful but empty
                // list shows tvEmpty without a toast, and an unsuccessful response shows both a
                // toast and tvEmpty.
                if (response.isSuccessful && response.body() != null) {
                    val children = response.body()?.data ?: emptyList()
                    if (children.isNotEmpty()) {
                        adapter.updateData(children)
                    } else {
                        tvEmpty.visibility = View.VISIBLE
                    }
                } else {
                    Toast.makeText(this@ChildrenActivity, "Failed to fetch data", Toast.LENGTH_SHORT).show()
                    tvEmpty.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                // Any thrown exception, such as a network or parsing error, ends like a failed
                // response: spinner hidden, empty label shown, and the message in a toast.
                progressBar.visibility = View.GONE
                tvEmpty.visibility = View.VISIBLE
                Toast.makeText(this@ChildrenActivity, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun setupNavigation() {
        val navMessage = findViewById<LinearLayout>(R.id.navMessage)
        // Tapping this tile only closes the screen, returning to whichever activity launched it.
        navMessage.setOnClickListener {
            finish()
        }
    }
}

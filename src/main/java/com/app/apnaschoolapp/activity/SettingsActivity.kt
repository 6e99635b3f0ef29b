/*
 * Settings screen with a back button and logout. Logout calls PrefManager's clearValue and starts
 * LoginActivity in a fresh task. It then closes this task's activities, so back can't return to
 * the logged-in screens.
 */
package com.app.apnaschoolapp.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.app.apnaschoolapp.R
import com.app.apnaschoolapp.utils.PrefManager
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        findViewById<View>(R.id.ivBack).setOnClickListener {
            finish()
        }

        findViewById<View>(R.id.llLogout).setOnClickListener {
            PrefManager(this).clearValue()
            // NEW_TASK with CLEAR_TASK drops the existing back stack before LoginActivity starts.
            startActivity(
                Intent(this, LoginActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
            finishAffinity()
        }
    }
}

/*
 * Picks the first real screen at launch from the saved login state and role, then finishes, so
 * back does not return here.
 */
package com.app.apnaschoolapp.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.app.apnaschoolapp.R
import com.app.apnaschoolapp.utils.PrefManager
import com.app.apnaschoolapp.utils.StaticData
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        val pref = PrefManager(this)
        // Not logged in goes to login. A role id of "3" goes to MainActivity, and any other value
        // goes to StaffMainActivity.
        val target = if (!pref.getvalue(StaticData.isLogin, false)) {
            LoginActivity::class.java
        } else if (pref.getvalue(StaticData.roleId) == "3") {
            MainActivity::class.java
        } else {
            StaffMainActivity::class.java
        }
        startActivity(Intent(this, target))
        finish()
    }
}

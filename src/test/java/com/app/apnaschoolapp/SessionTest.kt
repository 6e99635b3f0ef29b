package com.app.apnaschoolapp

import android.content.Intent
import com.app.apnaschoolapp.activity.LoginActivity
import com.app.apnaschoolapp.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    @Test
    fun freshInstallLandsOnLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
    }
}

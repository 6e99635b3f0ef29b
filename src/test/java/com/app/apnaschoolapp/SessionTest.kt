/*
 * Covers how the app starts and ends a session. SplashActivity routes by the stored isLogin and
 * roleId. Logging in through the login screen stores the user's fields and opens the home screen
 * for that role. Each failed check leaves the user on the login screen with a toast and no session
 * stored, and logging out from settings clears the session.
 */
package com.app.apnaschoolapp

import android.content.Intent
import android.net.ConnectivityManager
import com.app.apnaschoolapp.activity.LoginActivity
import com.app.apnaschoolapp.activity.MainActivity
import com.app.apnaschoolapp.activity.SettingsActivity
import com.app.apnaschoolapp.activity.SplashActivity
import com.app.apnaschoolapp.activity.StaffMainActivity
import com.app.apnaschoolapp.utils.PrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SessionTest : AppTest() {
    private fun splashTarget(): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Robolectric does not start the next activity, so the target is read from the intent the
        // splash screen recorded.
        return shadowOf(splash).nextStartedActivity.component?.className
    }

    @Test
    fun freshInstallLandsOnLogin() {
        assertTrue(launch() is LoginActivity)
    }

    @Test
    fun splashRoutesByStoredSession() {
        pref.setvalue("isLogin", true)
        pref.setvalue("roleId", "3")
        assertEquals(MainActivity::class.java.name, splashTarget())
        pref.setvalue("roleId", "2")
        assertEquals(StaffMainActivity::class.java.name, splashTarget())
    }

    @Test
    fun loginStoresSessionAndOpensHomeForRole() {
        assertEquals(MainActivity::class.java.name, awaitStarted(logInThroughScreen("9876543210")).component?.className)
        assertTrue(pref.getvalue("isLogin", false))
        assertEquals("Rahul Sharma", pref.getvalue("name"))
        assertEquals("11", pref.getvalue("schoolId"))
        assertTrue(pref.getStringValue("token")!!.isNotEmpty())
        // A second login on the same preferences replaces the first user's values, here with staff
        // role 2.
        assertEquals(StaffMainActivity::class.java.name, awaitStarted(logInThroughScreen("9123456780")).component?.className)
        assertEquals("2", pref.getvalue("roleId"))
    }

    private fun attempt(mobile: String, sim: String = mobile, expected: String) {
        val login = logInThroughScreen(mobile, sim)
        waitUntil { lastToast() == expected }
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(pref.getvalue("isLogin", false))
    }

    @Test
    fun loginChecksKeepUserOnScreen() {
        // A five-digit number fails the format check. A number other than the SIM's line-1 number
        // fails the SIM match. An unregistered number gets the backend's own message, and with no
        // active network the connectivity message appears.
        attempt("98765", expected = context.getString(R.string.error_invalid_mobile))
        attempt("9876543210", sim = "9000000009", expected = context.getString(R.string.error_mobile_not_in_sim))
        attempt("9999999999", expected = "Mobile number is not registered")
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        attempt("9876543210", expected = context.getString(R.string.str_check_internet_connections))
    }

    @Test
    fun loginHttpErrorShowsMessageFromItsBody() {
        // Under gone/ the endpoint becomes gone/login, which matches no backend route, so the
        // reply is 404 with message Not found, and the toast shows that text from the error body.
        System.setProperty("apnaschool.baseUrl", backend.url() + "gone/")
        attempt("9876543210", expected = "Not found")
    }

    @Test
    fun logOutClearsSessionAndReturnsToLogin() {
        signIn("9123456780")
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<android.view.View>(R.id.llLogout).performClick()
        val next = shadowOf(settings).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        // FLAG_ACTIVITY_CLEAR_TASK removes the existing task, so Back cannot return to the
        // settings or home screens.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertFalse(PrefManager(context).getvalue("isLogin", false))
        assertEquals("", pref.getStringValue("token"))
    }
}

package com.app.apnaschoolapp

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.telephony.TelephonyManager
import com.app.apnaschoolapp.activity.LoginActivity
import com.app.apnaschoolapp.activity.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.app.apnaschoolapp.stub.SchoolBackend
import com.app.apnaschoolapp.utils.PrefManager
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Runs each test against a fresh backend stand-in, which the app reaches through its base URL setting. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var backend: SchoolBackend
    val context: android.app.Application get() = RuntimeEnvironment.getApplication()
    val pref get() = PrefManager(context)

    @Before
    fun startBackend() {
        backend = SchoolBackend.start()
        System.setProperty("apnaschool.baseUrl", backend.url())
        val connectivity = shadowOf(context.getSystemService(ConnectivityManager::class.java))
        connectivity.setNetworkCapabilities(context.getSystemService(ConnectivityManager::class.java).activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    }

    @After
    fun stopBackend() {
        backend.stop()
        System.clearProperty("apnaschool.baseUrl")
    }

    /** Logs in at the backend and stores the session as the login screen does. */
    fun signIn(mobile: String) {
        val body = FormBody.Builder().add("mobile", mobile).add("fcm_token", "").build()
        val response = OkHttpClient().newCall(Request.Builder().url(backend.url() + "login").post(body).build()).execute()
        val json = JsonParser.parseString(response.body!!.string()).asJsonObject
        val user = json.getAsJsonObject("user")
        pref.setvalue("token", json["token"].asString)
        pref.setvalue("isLogin", true)
        for (key in listOf("id", "name", "phone")) pref.setvalue(key, user[key].asString)
        pref.setvalue("roleId", user["role_id"].asString)
        pref.setvalue("schoolName", json["school_name"].asString)
        pref.setvalue("schoolId", json["school_id"].asString)
    }

    /** Lets the main looper run until the condition holds, while replies arrive on other threads. */
    fun waitUntil(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not met")
    }

    /** Starts the screen the launcher opens and follows where it goes, as the system would. */
    fun launch(): Activity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, context.packageManager.getLaunchIntentForPackage(context.packageName)).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
    }

    /** Types the number on the login screen, with the SIM holding simNumber and the phone permissions granted, and taps submit. */
    fun logInThroughScreen(mobile: String, simNumber: String = mobile): LoginActivity {
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS)
        shadowOf(context.getSystemService(TelephonyManager::class.java)).setLine1Number(simNumber)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        shadowOf(login).clearNextStartedActivities() // the permission request
        login.binding.etMobile.setText(mobile)
        login.binding.btnSubmit.performClick()
        return login
    }

    /** Waits for the network reply that ends in the given activity opening. */
    fun awaitStarted(from: Activity): Intent {
        waitUntil { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()
}

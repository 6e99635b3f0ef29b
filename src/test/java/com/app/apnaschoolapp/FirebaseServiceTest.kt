/*
 * Feeds FirebaseService the intents the messaging library would send, and checks what the service
 * does with them. deliver routes an action and string extras through the library's ServiceStarter,
 * then runs the resulting service by hand. receive uses deliver for incoming messages, asserts the
 * notification_refresh broadcast, and returns the newest notification posted, or null if none was.
 */
package com.app.apnaschoolapp

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import java.time.Duration
import com.app.apnaschoolapp.activity.MainActivity
import com.app.apnaschoolapp.fcm.FirebaseService
import com.google.firebase.messaging.ServiceStarter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class FirebaseServiceTest : AppTest() {
    private val notifications: List<Notification>
        get() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    /** Hands the intent to the messaging library's ServiceStarter, as its receiver does, then runs the service it starts. */
    private fun deliver(action: String, vararg extras: Pair<String, String>): FirebaseService {
        val intent = Intent(action)
        extras.forEach { intent.putExtra(it.first, it.second) }
        val starter = ServiceStarter::class.java.getDeclaredMethod("getInstance").apply { isAccessible = true }.invoke(null) as ServiceStarter
        starter.startMessagingService(context, intent)
        // Robolectric only records the service start, so the recorded intent is taken and the
        // service is created and given onStartCommand by hand, with start id 1.
        return Robolectric.buildService(FirebaseService::class.java, shadowOf(context).nextStartedService).create().startCommand(0, 1).get()
    }

    private fun receive(vararg extras: Pair<String, String>): Notification? {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1)) // each message in its own millisecond, so its own notification id
        val before = notifications.size
        val service = deliver("com.google.android.c2dm.intent.RECEIVE", *extras)
        // Handling finishes asynchronously; the service stopping itself marks the point where its
        // broadcast and notification can be checked.
        waitUntil { shadowOf(service).isStoppedBySelf }
        assertTrue(shadowOf(context).broadcastIntents.any { it.action == "notification_refresh" && it.`package` == context.packageName })
        shadowOf(context).clearBroadcastIntents()
        // A changed count shows whether anything was posted. The newest when timestamp then picks
        // that notification, which the one-millisecond step above keeps apart from earlier ones.
        return if (notifications.size == before) null else notifications.maxBy { it.`when` }
    }

    @Test
    fun newTokenIsStoredAndSentAtNextLogin() {
        deliver("com.google.firebase.messaging.NEW_TOKEN", "token" to "device-token-1")
        waitUntil { pref.getStringValue("fcmToken") == "device-token-1" }
        awaitStarted(logInThroughScreen("9876543210"))
        assertEquals("device-token-1", backend.fcmToken("9876543210"))
    }

    @Test
    fun messageShowsNotificationThatOpensHome() {
        val shown = receive("title" to "Exam", "body" to "Unit test on Monday")!!
        assertEquals("Exam", shadowOf(shown).contentTitle)
        assertEquals("Unit test on Monday", shadowOf(shown).contentText)
        assertEquals("0", shown.channelId)
        assertEquals(R.drawable.applogo, shown.smallIcon.resId)
        assertEquals(context.getColor(R.color.black), shown.color)
        assertEquals(MainActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component?.className)
    }

    @Test
    fun titleAndBodyRules() {
        // With gcm.n.e set to 1, the gcm.n title and body are shown and the plain title extra is
        // ignored.
        val fromNotification = receive("gcm.n.e" to "1", "gcm.n.title" to "Notice", "gcm.n.body" to "Shown", "title" to "Data title")!!
        assertEquals("0", fromNotification.channelId)
        assertEquals("Notice", shadowOf(fromNotification).contentTitle)
        assertEquals("Shown", shadowOf(fromNotification).contentText)
        // A JSON body shows its message field, and without a body the message extra is used.
        // Extras with none of these post nothing.
        assertEquals("Hi", shadowOf(receive("title" to "T", "body" to "{\"message\":\"Hi\"}")!!).contentText)
        assertEquals("From message", shadowOf(receive("message" to "From message")!!).contentText)
        assertTrue(receive("other" to "x") == null)
    }
}

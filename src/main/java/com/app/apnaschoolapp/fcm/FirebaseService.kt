/*
 * Handles Firebase Cloud Messaging for the app by saving each refreshed token and turning incoming
 * messages into system notifications. A message's data map is copied into a JSONObject, and an
 * in-app "notification_refresh" broadcast goes out first. handleNow then picks a title and body,
 * taking the notification payload first and the data map second. sendNotification posts the
 * result, and tapping it opens MainActivity.
 */
package com.app.apnaschoolapp.fcm

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.res.ResourcesCompat
import com.app.apnaschoolapp.R
import com.app.apnaschoolapp.activity.MainActivity
import com.app.apnaschoolapp.utils.PrefManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject

class FirebaseService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.e("refreshToken", "=$token")
        // Each refresh writes the new token under the same key, fcmToken, through PrefManager.
        PrefManager(this).setvalue("fcmToken", token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        val jobject = JSONObject()
        // Data values arrive as strings. With an empty map, jobject stays empty and only the
        // notification payload can supply text.
        if (message.data.isNotEmpty()) {
            for ((key, value) in message.data) {
                jobject.put(key, value)
            }
        }
        // Send broadcast to refresh notifications
        val intent = Intent("notification_refresh")
        // Naming the package limits the broadcast to receivers inside this app.
        intent.setPackage(packageName)
        sendBroadcast(intent)
        
        // Check if app is in foreground
        val isAppInForeground = isAppForeground()
        
        // Always show notification regardless of app state
        handleNow(jobject, message.notification, isAppInForeground)
    }

    /**
     * Text from the notification payload wins; data keys only fill a title or body that is still
     * empty. Any exception while reading the JSON ends the method, so no notification is posted.
     */
    private fun handleNow(jobject: JSONObject, notification: RemoteMessage.Notification?, isAppInForeground: Boolean) {
        try {
            // Always show notification regardless of app state
            var title = ""
            var body = ""
            
            // Extract data from notification object if available
            if (notification != null) {
                title = notification.title ?: ""
                body = notification.body ?: ""
            }
            
            // If notification object doesn't have data, check jobject
            if (title.isEmpty() && jobject.has("title")) {
                title = jobject.getString("title")
            }
            // The "message" key is read only when there is no "body" key, not when "body" exists
            // but is empty.
            if (body.isEmpty() && jobject.has("body")) {
                val bodyStr = jobject.getString("body")
                // Try to parse if body is JSON
                try {
                    val bodyJson = JSONObject(bodyStr)
                    // For example, a data body of {"message":"Exam tomorrow"} gives the body "Exam
                    // tomorrow". A JSON body without "message", or plain text, is shown as it is.
                    body = if (bodyJson.has("message")) bodyJson.getString("message") else bodyStr
                } catch (e: Exception) {
                    // body is not JSON, use as is
                    body = bodyStr
                }
            } else if (body.isEmpty() && jobject.has("message")) {
                body = jobject.getString("message")
            }
            
            // Only show notification if we have some content
            if (title.isNotEmpty() || body.isNotEmpty()) {
                // Only reached if at least one of title or body is non-empty. A message with
                // neither is dropped silently.
                val intent = Intent(this, MainActivity::class.java)
                sendNotification(title, body, intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun sendNotification(title: String?, message: String?, intent: Intent) {
        try {
            // toInt keeps only the low 32 bits of the clock. Messages a millisecond or more apart
            // therefore get different ids and stack instead of replacing each other.
            val notificationid = System.currentTimeMillis().toInt()
            // A distinct request code stops the system from reusing an earlier PendingIntent that
            // has the same intent.
            val requestCode = System.currentTimeMillis().toInt()

            // From Android 12, a PendingIntent must state whether it is mutable. Older versions
            // get a one-shot immutable intent, so a tap works only once.
            val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getActivity(
                    this,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_MUTABLE
                )
            } else {
                PendingIntent.getActivity (
                    this,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                )
            }
            // This id must match the channel created below. On Android 8 and later, a notification
            // posted to a channel that does not exist is not shown.
            val channelId = "0"

            val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)


            val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setColor(ResourcesCompat.getColor(resources, R.color.black, null))
                .setSmallIcon(R.drawable.applogo)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)

            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH)

            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            // Creating a channel whose id already exists does not reset the importance the user
            // has set for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    channelId,
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH
                )
                notificationManager.createNotificationChannel(channel)
            }

            notificationManager.notify(notificationid, notificationBuilder.build())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns true only if a process at foreground importance lists this app's package. It returns
     * false when the system gives no process list.
     */
    fun isAppForeground(): Boolean {
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = activityManager.runningAppProcesses ?: return false
        for (appProcess in runningAppProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (activeProcess in appProcess.pkgList) {
                    if (activeProcess == packageName) {
                        return true
                    }
                }
            }
        }
        return false
    }

}

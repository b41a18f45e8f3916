/*
 * Builds two high-importance notification channels, one for ride events and one for chat messages,
 * and registers both with the system NotificationManager in a single call. Each channel turns on
 * lights, vibration and the default notification sound with sonification attributes, and takes its
 * display name from a string resource. On devices below Android O nothing is created, since
 * channels do not exist there.
 */
package com.lantara.android.template.utils

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import com.lantara.android.shared.R

open class NotificationChannelsHelper {
    companion object {

        /**
         * Notifications posted under these ids land in the matching channel built below.
         */
        val rideEventsId: String = "ride_events_id"
        val chatEventsId: String = "chat_events_id"

        /**
         * NewApi is suppressed because the only caller returns early below Android O, before this
         * builder is reached.
         */
        @SuppressLint("NewApi")
        private fun getChatEventsNotificationChannel(context: Context): NotificationChannel {
            NotificationSetupHelper.prepare()

            val importance = NotificationManager.IMPORTANCE_HIGH

            return NotificationChannelFactory
                    .create(chatEventsId, context.getString(R.string.chat_messages), importance)
                    .apply {
                        enableLights(true)
                        enableVibration(true)

                        // Uses the default notification ringtone with notification usage, so the
                        // sound follows the device's notification volume.
                        setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                                AudioAttributes.Builder()
                                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                        .build())
                    }
        }


        @SuppressLint("NewApi")
        private fun getRideEventsNotificationChannel(context: Context): NotificationChannel {
            NotificationSetupHelper.prepare()

            val importance = NotificationManager.IMPORTANCE_HIGH

            return NotificationChannelFactory
                    .create(rideEventsId, context.getString(R.string.ride_events), importance)
                    .apply {
                        enableLights(true)
                        enableVibration(true)

                        setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                                AudioAttributes.Builder()
                                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                        .build())
                    }
        }


        fun createNotificationChannels(context: Context) {
            // Notification channels exist from Android O on
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

            val rideEventsNotificationChannel = getRideEventsNotificationChannel(context)
            val chatEventsNotificationChannel = getChatEventsNotificationChannel(context)

            // A null manager is skipped silently; creating channels whose ids already exist
            // updates their names rather than duplicating them.
            context.getSystemService(NotificationManager::class.java)?.apply {
                createNotificationChannels(listOf(
                        rideEventsNotificationChannel,
                        chatEventsNotificationChannel))
            }
        }
    }
}

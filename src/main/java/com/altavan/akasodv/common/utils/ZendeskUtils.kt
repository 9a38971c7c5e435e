/*
 * Wraps the messaging SDK: initZendesk must run first, because startMessageChat reads the SDK's
 * initialized instance.
 */
package com.altavan.akasodv.common.utils

import android.content.Context
import android.util.Log
import zendesk.android.Zendesk
import zendesk.messaging.android.DefaultMessagingFactory

object ZendeskUtils {
    private const val channelKey =
        "YOUR_ZENDESK_CHANNEL_KEY"

    /**
     * The outcome arrives only through the two callbacks, which just log it, so callers get no
     * result back.
     */
    fun initZendesk(context: Context) {
        val messagingFactory = DefaultMessagingFactory()
        Zendesk.initialize(
            context,
            channelKey,
            {
                // SDK has been successfully initialized
                Log.i("IntegrationApplication","Initialization successful")
            },
            { error ->
                // SDK initialization not successful
                Log.e("IntegrationApplication","Initialization failed", error)
            },
            messagingFactory)
    }

    fun startMessageChat(context: Context) {
        Zendesk.instance.messaging.showMessaging(context)
    }
}

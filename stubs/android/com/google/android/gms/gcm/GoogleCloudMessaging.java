/*
 * Stand-in for Google Cloud Messaging's client, which no registry here serves. There is
 * no push server: register hands back a new registration id made on this device.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static GoogleCloudMessaging getInstance(Context context) {
        // A new object per call; GCM's getInstance keeps one shared instance.
        return new GoogleCloudMessaging();
    }

    public String register(String... senderIds) throws IOException {
        return "gcm-" + UUID.randomUUID();
    }
}

/*
 * Stand-in for Google's GCM client (see GcmListenerService): the scope a push token is asked for.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}

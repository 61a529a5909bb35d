/*
 * Holds two string constants used as keys for GCM registration state.
 */
package com.daldalix.arabaffiliates.gcm;

public class QuickstartPreferences {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
}

/*
 * Declares the single action a GCM presenter exposes: starting registration.
 */
package com.daldalix.arabaffiliates.gcm;

public interface GcmContract {

    interface Action {
        void startRegisterGcm();
    }
}

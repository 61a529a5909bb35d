/*
 * Dagger members injector for GcmMessageHandler: it runs the injector for the GcmListenerService
 * supertype, then fills the handler's mNotificationModel field from a provider. The create factory
 * only calls the constructor.
 */
package com.daldalix.arabaffiliates.gcm;

import com.google.android.gms.gcm.GcmListenerService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GcmMessageHandler_MembersInjector
    implements MembersInjector<GcmMessageHandler> {
  private final MembersInjector<GcmListenerService> supertypeInjector;
  private final Provider<NotificationModel> mNotificationModelProvider;

  public GcmMessageHandler_MembersInjector(
      MembersInjector<GcmListenerService> supertypeInjector,
      Provider<NotificationModel> mNotificationModelProvider) {
    // These null checks are asserts, so they run only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mNotificationModelProvider != null;
    this.mNotificationModelProvider = mNotificationModelProvider;
  }

  @Override
  public void injectMembers(GcmMessageHandler instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected before the subclass's own field.
    supertypeInjector.injectMembers(instance);
    // get() is called once per injection, on every instance passed in.
    instance.mNotificationModel = mNotificationModelProvider.get();
  }

  public static MembersInjector<GcmMessageHandler> create(
      MembersInjector<GcmListenerService> supertypeInjector,
      Provider<NotificationModel> mNotificationModelProvider) {
    return new GcmMessageHandler_MembersInjector(supertypeInjector, mNotificationModelProvider);
  }
}

/*
 * Relays notifications to subscribers through an RxJava PublishSubject; hasObservers lets a sender
 * check whether anyone is listening.
 */
package com.daldalix.arabaffiliates.gcm;

import rx.Observable;
import rx.subjects.PublishSubject;

public class NotificationModel {
    private PublishSubject<Notification> subject;

    public NotificationModel() {
        subject = PublishSubject.create();
    }

    public void setNotification(Notification newNotification){
        // A PublishSubject does not replay, so a notification sent while nobody is subscribed is
        // lost.
        subject.onNext(newNotification);
    }

    public Observable<Notification> getNotification(){
        return subject;
    }

    public boolean hasObservers(){
        return(subject.hasObservers());
    }
}

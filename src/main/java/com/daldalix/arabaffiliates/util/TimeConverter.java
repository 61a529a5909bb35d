/*
 * Splits a duration in seconds into days, hours, minutes and seconds, logs them and returns them
 * in that order as a four-element list. Each stage peels off its whole units by repeated
 * subtraction and leaves the remainder for the next stage.
 */
package com.daldalix.arabaffiliates.util;

import android.util.Log;

import java.util.ArrayList;

public class TimeConverter {
    public static ArrayList<Integer> getTimeArray (long diff) {
        int days, hours, minutes, seconds;
        // For 90061 the result is [1, 1, 1, 1]; a negative input fails every test and yields all
        // zeros.
        if (diff >= 86400) {
            days = (int) diff / 86400;
            for (int i=1; i<=days; i++) {
                diff -= 86400;
            }
        }else {
            days = 0;
        }
        if (diff >= 3600) {
            hours = (int) diff / 3600;
            for (int i=1; i<=hours; i++) {
                diff -= 3600;
            }
        }else {
            hours = 0;
        }
        if (diff >= 60) {
            minutes = (int) diff / 60;
            for (int i=1; i<=minutes; i++) {
                diff -= 60;
            }
        }else {
            minutes = 0;
        }
        if (diff >= 1) {
            seconds = (int) diff;
        }else {
            seconds = 0;
        }
        Log.d("TimerTime", "Days:"+days+" Hours:"+hours+" Minutes:"+minutes+" Seconds:"+seconds);
        ArrayList<Integer> timeArray = new ArrayList<>();
        timeArray.add(days);
        timeArray.add(hours);
        timeArray.add(minutes);
        timeArray.add(seconds);
        return timeArray;
    }
}

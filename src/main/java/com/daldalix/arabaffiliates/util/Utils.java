/*
 * Static helpers with no shared state: email validation, a connectivity check, formatting epoch
 * times as dates, clock times and relative "ago" text, opening a link in a browser, a file-size
 * limit, and measuring the gap between two date strings either as a millisecond total or as a
 * days, hours, minutes and seconds breakdown.
 */
package com.daldalix.arabaffiliates.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class Utils {

    // Validate Email Entered By users
    public static boolean checkEmail(String email) {
        // The pattern is compiled on every call; matches() requires the whole string to fit, so
        // the part before @ is 1 to 256 allowed characters and the domain needs at least one
        // dot-separated label after the first.
        Pattern EMAIL_ADDRESS_PATTERN = Pattern
                .compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@"
                        + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\."
                        + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }
    public static boolean getNetworkState(Context ctx) {
        ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        // True only when Wi-Fi or mobile is available and the active network is connected; the
        // single & evaluates both sides.
        return ((wifi != null && wifi.isAvailable()) || (mobile != null && mobile.isAvailable())) & (netInfo != null && netInfo.isConnected());
    }

    public static String getDate(long milliSeconds)
    {
        // Format the given time in milliseconds as a date.
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        // Formatted in the device's default time zone, so the same instant can show a different
        // day on another device.
        cal.setTimeInMillis(milliSeconds);
        return DateFormat.format("dd/MM/yyyy", cal).toString();
    }
    public static String getTime(long milliSeconds)
    {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(milliSeconds);
        return DateFormat.format("HH:mm", cal).toString();
    }

    public static boolean openUrl(Context context, String url)
    {
        if(!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        boolean isSuccess;
        try {
            context.startActivity(browserIntent);
            isSuccess = true;
        } catch (ActivityNotFoundException e) {
            isSuccess = false;
        }

        return isSuccess;
    }

    public static boolean isValidFileSize(Uri uri) {
        File file = new File(uri.getPath());
        // The limit is 3.1 MiB, about 3,250,585 bytes, compared strictly.
        return (file.length()<(3.1*1024*1024));
    }
    public static String getFormattedTimeAgo(long time) {
        Logger.debug("time ", "time " + System.currentTimeMillis() / 1000);
        String timeago = "";
        // time is in epoch seconds; the branches use strict greater-than, so a gap of exactly 3600
        // falls to the minute branch and reads "60 minutes ago", and one second or less returns an
        // empty string.
        long timediff = (System.currentTimeMillis() / 1000) - time;
        int value;

        if (timediff > 6 * 24 * 3600) { //more than 6 days
            String pattern = "h:mm a dd MMM yyyy";
            SimpleDateFormat formatter = new SimpleDateFormat(pattern);
            // Older than six days prints an absolute time in GMT rather than the device zone.
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            timeago = formatter.format(time * 1000);

        } else if (timediff > 86400) {
            value = (int) timediff / 86400;
            timeago = value > 1 ? (value + " days ago")
                    : "1 day ago";
        } else if (timediff > 3600) {
            value = (int) timediff / 3600;
            timeago = value > 1 ? (value + " hours ago")
                    : "1 hour ago";
        } else if (timediff > 60) {
            value = (int) timediff / 60;
            timeago = value > 1 ? (value + " minutes ago")
                    : "1 minute ago";
        } else if (timediff > 1) {
            timeago = "less than minute ago";
        }
        return timeago;

    }
    public static String getCurrentDateTime(){
        // This format matches the one getDatesDifferenceInMiilis parses: a 24-hour clock, as it
        // has no AM/PM marker.
        SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        return sdf.format(new Date());
    }

    public static ArrayList<Long> substractDates(String futuredate, String currentdate)
    {
        SimpleDateFormat myFormat = new SimpleDateFormat("dd/M/yyyy HH:mm:ss");

        try {
            Date d1 = myFormat.parse(currentdate);
            Date d2 = myFormat.parse(futuredate);
            long diff = d2.getTime() - d1.getTime();
            // diff is in milliseconds and is cut to whole seconds; 90061000 gives 90061 s, so days
            // 1, hours 25 − 24 = 1, minutes 1501 − 1500 = 1, seconds 90061 − 90060 = 1.
            int days = (int) TimeUnit.SECONDS.toDays(diff/1000);
            long hours = TimeUnit.SECONDS.toHours(diff/1000) - (days *24L);
            long minute = TimeUnit.SECONDS.toMinutes(diff/1000) - (TimeUnit.SECONDS.toHours(diff/1000)* 60);
            long second = TimeUnit.SECONDS.toSeconds(diff/1000) - (TimeUnit.SECONDS.toMinutes(diff/1000) *60);

            ArrayList<Long> timeArrayList = new ArrayList<>();
            timeArrayList.add((long)days);
            timeArrayList.add(hours);
            timeArrayList.add(minute);
            timeArrayList.add(second);

            return timeArrayList;

        } catch (Exception e) {
            e.printStackTrace();
            // Null signals an unparseable string, so callers must check before reading the list.
            return null;
        }
    }
    public static Long getDateDiffernceTimeStamp()
    {
        long eventTimeStampInSeconds = 1474696800000L;
        long currentTimeSeconds = System.currentTimeMillis();
        Log.d("ElapsedTime", ""+ (eventTimeStampInSeconds - currentTimeSeconds));
        // The result is in milliseconds and goes negative once the current time passes the fixed
        // timestamp.
        return eventTimeStampInSeconds - currentTimeSeconds;
    }

    public static Long getDatesDifferenceInMiilis(String futuredate, String currentdate)
    {
        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        long diff =0;
        try {
            Date d1 = myFormat.parse(currentdate);
            Date d2 = myFormat.parse(futuredate);
            diff = d2.getTime() - d1.getTime();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Positive when futuredate is later; an unparseable input leaves the result at 0, the same
        // as equal dates.
        return diff;
    }
}

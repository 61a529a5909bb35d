/*
 * Looks up each view the about-event fragment needs by resource id in the given source and stores
 * it in the fragment's package-private fields, then clears those same fields on unbind. Every
 * lookup is required, so a missing id makes findRequiredView fail rather than leave a null field.
 * The fragment calls ButterKnife.bind(this, rootView) right after inflating its layout, before
 * anything touches these fields.
 */
package com.daldalix.arabaffiliates.ui.main.aboutEvent;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldalix.arabaffiliates.R;

public class AboutEventFragment$$ViewBinder<T extends AboutEventFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference is reused for each lookup; castView converts it to the field's
    // declared type, while plain View fields are assigned directly.
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = view;
    view = finder.findRequiredView(source, R.id.headerLayout, "field 'headerLayout'");
    target.headerLayout = view;
    view = finder.findRequiredView(source, R.id.headerImage, "field 'headerImage'");
    target.headerImage = finder.castView(view, R.id.headerImage, "field 'headerImage'");
    view = finder.findRequiredView(source, R.id.aboutTitle, "field 'aboutTitle'");
    target.aboutTitle = finder.castView(view, R.id.aboutTitle, "field 'aboutTitle'");
    view = finder.findRequiredView(source, R.id.aboutDescription, "field 'aboutDescription'");
    target.aboutDescription = finder.castView(view, R.id.aboutDescription, "field 'aboutDescription'");
    view = finder.findRequiredView(source, R.id.code95Logo, "field 'code95Logo'");
    target.code95Logo = finder.castView(view, R.id.code95Logo, "field 'code95Logo'");
    // Layout ids use underscores and the fields do not, so timer_container fills timerContainer
    // and days_digit fills daysDigits.
    view = finder.findRequiredView(source, R.id.timer_container, "field 'timerContainer'");
    target.timerContainer = view;
    view = finder.findRequiredView(source, R.id.days_digit, "field 'daysDigits'");
    target.daysDigits = finder.castView(view, R.id.days_digit, "field 'daysDigits'");
    view = finder.findRequiredView(source, R.id.hours_digit, "field 'hoursDigits'");
    target.hoursDigits = finder.castView(view, R.id.hours_digit, "field 'hoursDigits'");
    view = finder.findRequiredView(source, R.id.minutes_digit, "field 'minutesDigits'");
    target.minutesDigits = finder.castView(view, R.id.minutes_digit, "field 'minutesDigits'");
    view = finder.findRequiredView(source, R.id.seconds_digit, "field 'secondsDigits'");
    target.secondsDigits = finder.castView(view, R.id.seconds_digit, "field 'secondsDigits'");
    view = finder.findRequiredView(source, R.id.swipeContainer, "field 'swipeContainer'");
    target.swipeContainer = finder.castView(view, R.id.swipeContainer, "field 'swipeContainer'");
  }

  @Override
  public void unbind(T target) {
    target.container = null;
    target.headerLayout = null;
    target.headerImage = null;
    target.aboutTitle = null;
    target.aboutDescription = null;
    target.code95Logo = null;
    target.timerContainer = null;
    target.daysDigits = null;
    target.hoursDigits = null;
    target.minutesDigits = null;
    target.secondsDigits = null;
    target.swipeContainer = null;
  }
}

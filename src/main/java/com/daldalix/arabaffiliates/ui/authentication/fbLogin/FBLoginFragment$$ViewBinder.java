/*
 * Wires the sign-in fragment's views. bind looks up five required views by id in the source,
 * stores each in the target's fields, and attaches click listeners to the email and Facebook
 * buttons that call the fragment's handlers. unbind nulls the same five fields so the fragment no
 * longer holds the views.
 */
package com.daldalix.arabaffiliates.ui.authentication.fbLogin;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldalix.arabaffiliates.R;
import com.hanks.htextview.HTextView;

public class FBLoginFragment$$ViewBinder<T extends com.daldalix.arabaffiliates.ui.authentication.fbLogin.FBLoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field description if the layout lacks the id, so a
    // missing view shows up at bind time rather than as a later null field.
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.with_email_btn, "field 'withEmailBtn' and method 'onClickEmailBtn'");
    target.withEmailBtn = finder.castView(view, R.id.with_email_btn, "field 'withEmailBtn'");
    // DebouncingOnClickListener drops clicks that arrive right after another one, so a quick
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEmailBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.with_facebook_btn, "field 'withFacebookBtn' and method 'onClickFacebookBtn'");
    target.withFacebookBtn = finder.castView(view, R.id.with_facebook_btn, "field 'withFacebookBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFacebookBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.back_ground, "field 'backGround'");
    target.backGround = finder.castView(view, R.id.back_ground, "field 'backGround'");
  }

  @Override
  public void unbind(T target) {
    target.container = null;
    target.tabLayout = null;
    target.withEmailBtn = null;
    target.withFacebookBtn = null;
    target.backGround = null;
  }
}

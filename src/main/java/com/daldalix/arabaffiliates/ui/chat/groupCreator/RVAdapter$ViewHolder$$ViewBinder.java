/*
 * Fills a row holder's image, name, title and check icon fields from its item view, and routes
 * clicks on the parent view to onItemClick through a debouncing listener. The parent view is not
 * kept in a field, so unbind only clears the four stored views.
 */
package com.daldalix.arabaffiliates.ui.chat.groupCreator;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldalix.arabaffiliates.R;

public class RVAdapter$ViewHolder$$ViewBinder<T extends RVAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.checkCircle, "field 'checkCircle'");
    target.checkCircle = finder.castView(view, R.id.checkCircle, "field 'checkCircle'");
    // The whole row, not just the check icon, is the tap target for toggling selection.
    view = finder.findRequiredView(source, R.id.parent, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.name = null;
    target.title = null;
    target.checkCircle = null;
  }
}

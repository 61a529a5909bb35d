/*
 * Fills a row holder's image, name and title fields from the row view; the holder's constructor
 * runs bind once for each row the adapter creates, so chat_item must hold all three ids.
 */
package com.daldalix.arabaffiliates.ui.base;

import android.view.View;

import butterknife.ButterKnife;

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
  }

  /**
   * Clears the three view fields so the holder no longer points at the row's views.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.name = null;
    target.title = null;
  }
}

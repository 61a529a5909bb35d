/*
 * Looks up the view with id imageView in the item layout and stores it in the holder's
 * exhibitorItem field. findRequiredView makes that view mandatory, so bind fails when the layout
 * lacks the id.
 */
package com.daldalix.arabaffiliates.ui.exhibitors;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.daldalix.arabaffiliates.R;

public class RVAdapter$ViewHolder$$ViewBinder<T extends RVAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'exhibitorItem'");
    target.exhibitorItem = finder.castView(view, R.id.imageView, "field 'exhibitorItem'");
  }

  @Override public void unbind(T target) {
    // Clears the field so the holder no longer keeps the image view.
    target.exhibitorItem = null;
  }
}

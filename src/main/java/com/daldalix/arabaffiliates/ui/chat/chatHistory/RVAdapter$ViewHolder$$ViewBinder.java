/*
 * Binds RVAdapter.ViewHolder's image and two text fields to views found by id in a row, using
 * ButterKnife's Finder. The row's click goes to onItemClicked through a debouncing listener that
 * ignores rapid repeat clicks. findRequiredView fails with a message naming the field or method
 * when an id is missing from the layout.
 */
package com.daldalix.arabaffiliates.ui.chat.chatHistory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
    // speaker_item is looked up only to attach the click listener, not stored on the holder.
    view = finder.findRequiredView(source, R.id.speaker_item, "method 'onItemClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClicked();
      }
    });
  }

  /**
   * Clears only the three fields; the click listener stays on the row view.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.name = null;
    target.title = null;
  }
}

/*
 * Connects a list fragment to its layout: bind looks up the swipe container, list and message text
 * by id into the fragment's fields, and unbind clears them when BaseListFragment.onDestroyView
 * calls ButterKnife.unbind.
 */
package com.daldalix.arabaffiliates.ui.base;

import android.view.View;

import butterknife.ButterKnife;

import com.daldalix.arabaffiliates.R;

/**
 * Serves every BaseListFragment subclass that has no binder of its own.
 */
public class BaseListFragment$$ViewBinder<T extends BaseListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name when the layout lacks an id, and castView
   * fails when the view has another type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipeContainer, "field 'swipeContainer'");
    target.swipeContainer = finder.castView(view, R.id.swipeContainer, "field 'swipeContainer'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'");
    target.tvMessage = finder.castView(view, R.id.tv_message, "field 'tvMessage'");
  }

  @Override public void unbind(T target) {
    target.swipeContainer = null;
    target.recyclerView = null;
    target.tvMessage = null;
  }
}

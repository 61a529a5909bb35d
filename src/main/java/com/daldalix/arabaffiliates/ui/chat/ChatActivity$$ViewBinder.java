/*
 * Binds the chat screen's list, message field and send button by id, and sends the button's clicks
 * to ChatActivity.onClickSendBtn; unbind clears the three fields.
 */
package com.daldalix.arabaffiliates.ui.chat;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldalix.arabaffiliates.R;

public class ChatActivity$$ViewBinder<T extends ChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.message, "field 'message'");
    target.message = finder.castView(view, R.id.message, "field 'message'");
    view = finder.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onClickSendBtn'");
    target.sendBtn = finder.castView(view, R.id.send_btn, "field 'sendBtn'");
    // ButterKnife's debouncing listener lets one click through and drops further clicks until it
    // re-enables, which keeps one tap from sending a message twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSendBtn();
      }
    });
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.message = null;
    target.sendBtn = null;
  }
}

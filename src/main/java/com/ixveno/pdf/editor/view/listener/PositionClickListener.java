/*
 * Click listener bound to one position; it forwards that position and the clicked view to a
 * callback.
 */
package com.ixveno.pdf.editor.view.listener;

import android.view.View;

/**
 * 点击事件监听器，回调时附带位置。
 */
public final class PositionClickListener implements View.OnClickListener {
  final ItemClickCallback callback;
  final int position;

  public interface ItemClickCallback {
    void onItemClick(int position, View child);
  }

  public PositionClickListener(ItemClickCallback callback, int position) {
    this.callback = callback;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    // The position is fixed at construction, so a view that moves needs a new listener.
    callback.onItemClick(this.position, v);
  }
}

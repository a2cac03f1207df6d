/*
 * Binds and releases WordViewHolder's name text, star image, favourites layout and divider. The
 * constructor looks up each id under source, checking the type of the text and image views, and
 * fails if any is missing. unbind nulls all four fields and clears the target, so a second call
 * throws IllegalStateException.
 */
package org.soldalio.newbible.adapter.holder.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

public class WordViewHolder_ViewBinding implements Unbinder {
  private WordViewHolder target;

  public WordViewHolder_ViewBinding(WordViewHolder target, View source) {
    this.target = target;

    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target.favoritesImageView = Utils.findRequiredViewAsType(source, R.id.favoritesImageView, "field 'favoritesImageView'", ImageView.class);
    target.favoritesRelativeLayout = Utils.findRequiredView(source, R.id.favoritesRelativeLayout, "field 'favoritesRelativeLayout'");
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    WordViewHolder target = this.target;
    // target is cleared just below, so this check makes any repeated unbind fail instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.favoritesImageView = null;
    target.favoritesRelativeLayout = null;
    target.divider = null;
  }
}

/*
 * Binds a FavoritesBookViewHolder's backgroundView, chapterTextView and countTextView from a
 * source view, and clears all three in unbind.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

public class FavoritesBookViewHolder_ViewBinding implements Unbinder {
  private FavoritesBookViewHolder target;

  public FavoritesBookViewHolder_ViewBinding(FavoritesBookViewHolder target, View source) {
    this.target = target;

    target.backgroundView = Utils.findRequiredView(source, R.id.backgroundView, "field 'backgroundView'");
    // Both text fields must be present and must be TextViews, or binding fails with the field name
    // in the message.
    target.chapterTextView = Utils.findRequiredViewAsType(source, R.id.chapterTextView, "field 'chapterTextView'", TextView.class);
    target.countTextView = Utils.findRequiredViewAsType(source, R.id.countTextView, "field 'countTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    FavoritesBookViewHolder target = this.target;
    // A repeated unbind throws instead of clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundView = null;
    target.chapterTextView = null;
    target.countTextView = null;
  }
}

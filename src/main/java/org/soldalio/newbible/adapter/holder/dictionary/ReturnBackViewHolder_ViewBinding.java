/*
 * Binds and releases ReturnBackViewHolder's text view and its two dividers. The constructor finds
 * each id under source, type-checking the text view, and fails if any is missing. unbind nulls all
 * three fields and clears the target, so calling it again throws IllegalStateException.
 */
package org.soldalio.newbible.adapter.holder.dictionary;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

public class ReturnBackViewHolder_ViewBinding implements Unbinder {
  private ReturnBackViewHolder target;

  public ReturnBackViewHolder_ViewBinding(ReturnBackViewHolder target, View source) {
    this.target = target;

    target.textTextView = Utils.findRequiredViewAsType(source, R.id.textTextView, "field 'textTextView'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider2 = Utils.findRequiredView(source, R.id.divider2, "field 'divider2'");
  }

  @Override
  public void unbind() {
    ReturnBackViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTextView = null;
    target.divider = null;
    target.divider2 = null;
  }
}

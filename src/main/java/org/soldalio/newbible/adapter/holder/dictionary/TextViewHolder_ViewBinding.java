/*
 * Binds and releases TextViewHolder's background view and content text view. Construction finds
 * both ids under source, checking the text view's type, and fails if either is absent. unbind
 * nulls both fields and clears the target, throwing on a second call.
 */
package org.soldalio.newbible.adapter.holder.dictionary;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

public class TextViewHolder_ViewBinding implements Unbinder {
  private TextViewHolder target;

  public TextViewHolder_ViewBinding(TextViewHolder target, View source) {
    this.target = target;

    target.bgView = Utils.findRequiredView(source, R.id.bgView, "field 'bgView'");
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.contentTextView, "field 'contentTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    TextViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgView = null;
    target.contentTextView = null;
  }
}

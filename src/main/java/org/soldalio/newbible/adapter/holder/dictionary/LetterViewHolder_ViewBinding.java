/*
 * Binds and releases LetterViewHolder's background view and letter text view. Construction looks
 * up both ids under source, checking the text view's type, and fails if either is absent. unbind
 * nulls both fields and clears the target, throwing on a second call.
 */
package org.soldalio.newbible.adapter.holder.dictionary;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

public class LetterViewHolder_ViewBinding implements Unbinder {
  private LetterViewHolder target;

  public LetterViewHolder_ViewBinding(LetterViewHolder target, View source) {
    this.target = target;

    target.backgroundView = Utils.findRequiredView(source, R.id.backgroundView, "field 'backgroundView'");
    target.subChapterTextView = Utils.findRequiredViewAsType(source, R.id.subChapterTextView, "field 'subChapterTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    LetterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundView = null;
    target.subChapterTextView = null;
  }
}

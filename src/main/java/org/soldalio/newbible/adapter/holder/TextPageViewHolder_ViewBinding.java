/*
 * Finds the page row's text view, bookmark strip and note view by id in the source view and stores
 * them in the holder, checking the types of the two text views. unbind nulls the same three fields
 * and refuses a second call.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.soldalio.newbible.view.MarkerSpanTextView;

import santa.biblia.reina.valera.gratis.R;

/**
 * Binds the verse text, the bookmark strip and the note of a page row.
 */
public class TextPageViewHolder_ViewBinding implements Unbinder {
  private TextPageViewHolder target;

  public TextPageViewHolder_ViewBinding(TextPageViewHolder target, View source) {
    this.target = target;

    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.contentTextView, "field 'contentTextView'", MarkerSpanTextView.class);
    // The strip is a plain View, so only its presence is checked, not its type.
    target.bookmarkView = Utils.findRequiredView(source, R.id.bookmarkView, "field 'bookmarkView'");
    target.noteTextView = Utils.findRequiredViewAsType(source, R.id.noteTextView, "field 'noteTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    TextPageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind throws instead of running twice.
    this.target = null;

    target.contentTextView = null;
    target.bookmarkView = null;
    target.noteTextView = null;
  }
}

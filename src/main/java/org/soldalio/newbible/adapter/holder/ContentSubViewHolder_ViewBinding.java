/*
 * Fills a ContentSubViewHolder's backgroundView and subChapterTextView from a source view and
 * nulls them again in unbind.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

public class ContentSubViewHolder_ViewBinding implements Unbinder {
  private ContentSubViewHolder target;

  public ContentSubViewHolder_ViewBinding(ContentSubViewHolder target, View source) {
    this.target = target;

    // Both lookups throw, naming the field, if the source view lacks the id.
    target.backgroundView = Utils.findRequiredView(source, R.id.backgroundView, "field 'backgroundView'");
    target.subChapterTextView = Utils.findRequiredViewAsType(source, R.id.subChapterTextView, "field 'subChapterTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ContentSubViewHolder target = this.target;
    // A null target means unbind already ran; a repeat call is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundView = null;
    target.subChapterTextView = null;
  }
}

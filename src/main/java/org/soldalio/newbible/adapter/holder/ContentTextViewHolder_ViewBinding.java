/*
 * Binds a ContentTextViewHolder's backgroundView and subChapterTextView from a source view, using
 * the same two ids as the ContentSubViewHolder binding, and releases them in unbind.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

public class ContentTextViewHolder_ViewBinding implements Unbinder {
  private ContentTextViewHolder target;

  public ContentTextViewHolder_ViewBinding(ContentTextViewHolder target, View source) {
    this.target = target;

    target.backgroundView = Utils.findRequiredView(source, R.id.backgroundView, "field 'backgroundView'");
    // The lookup must find a TextView; any other view type fails the cast check.
    target.subChapterTextView = Utils.findRequiredViewAsType(source, R.id.subChapterTextView, "field 'subChapterTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ContentTextViewHolder target = this.target;
    // Clearing target first makes unbind one-shot, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundView = null;
    target.subChapterTextView = null;
  }
}

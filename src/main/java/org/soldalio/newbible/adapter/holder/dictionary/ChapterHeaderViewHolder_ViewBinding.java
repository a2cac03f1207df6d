/*
 * Connects ChapterHeaderViewHolder's view fields to the views of its inflated layout and
 * disconnects them again. The constructor looks up each id under source and assigns it to the
 * matching field, checking the type of the TextView ones. unbind nulls every field and drops the
 * target, so the holder no longer references the views. Each binding object can be unbound only
 * once.
 */
package org.soldalio.newbible.adapter.holder.dictionary;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

public class ChapterHeaderViewHolder_ViewBinding implements Unbinder {
  private ChapterHeaderViewHolder target;

  public ChapterHeaderViewHolder_ViewBinding(ChapterHeaderViewHolder target, View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType throw when the id is missing from source, and
    // the descriptive string names the field in that error.
    target.cCountTitleTextView = Utils.findRequiredViewAsType(source, R.id.cCountTitleTextView, "field 'cCountTitleTextView'", TextView.class);
    target.vCountTitleTextView = Utils.findRequiredViewAsType(source, R.id.vCountTitleTextView, "field 'vCountTitleTextView'", TextView.class);
    target.cCountTextView = Utils.findRequiredViewAsType(source, R.id.cCountTextView, "field 'cCountTextView'", TextView.class);
    target.vCountTextView = Utils.findRequiredViewAsType(source, R.id.vCountTextView, "field 'vCountTextView'", TextView.class);
    target.notFoundView = Utils.findRequiredView(source, R.id.notFoundView, "field 'notFoundView'");
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider2 = Utils.findRequiredView(source, R.id.divider2, "field 'divider2'");
    target.secondView = Utils.findRequiredView(source, R.id.secondView, "field 'secondView'");
    target.notFoundTextView = Utils.findRequiredViewAsType(source, R.id.notFoundTextView, "field 'notFoundTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ChapterHeaderViewHolder target = this.target;
    // target is cleared below, so a second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cCountTitleTextView = null;
    target.vCountTitleTextView = null;
    target.cCountTextView = null;
    target.vCountTextView = null;
    target.notFoundView = null;
    target.divider = null;
    target.divider2 = null;
    target.secondView = null;
    target.notFoundTextView = null;
  }
}

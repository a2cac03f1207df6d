/*
 * Binds and releases ChapterResultViewHolder's name text, count text and count badge layout.
 * Construction looks up each id under source, typed to its field, and fails if one is absent.
 * unbind nulls the three fields and clears the target, throwing if called twice.
 */
package org.soldalio.newbible.adapter.holder.dictionary;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

public class ChapterResultViewHolder_ViewBinding implements Unbinder {
  private ChapterResultViewHolder target;

  public ChapterResultViewHolder_ViewBinding(ChapterResultViewHolder target, View source) {
    this.target = target;

    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target.countTextView = Utils.findRequiredViewAsType(source, R.id.countTextView, "field 'countTextView'", TextView.class);
    target.countRelativeLayout = Utils.findRequiredViewAsType(source, R.id.countRelativeLayout, "field 'countRelativeLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChapterResultViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.countTextView = null;
    target.countRelativeLayout = null;
  }
}

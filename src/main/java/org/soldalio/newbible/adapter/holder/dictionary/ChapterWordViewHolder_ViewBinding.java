/*
 * Binds and releases ChapterWordViewHolder's marker text view, selection checkbox and divider. The
 * constructor looks up each id under source and assigns it, checking the type of the text view and
 * the checkbox. unbind nulls the three fields and clears the target, so a second call throws
 * IllegalStateException.
 */
package org.soldalio.newbible.adapter.holder.dictionary;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.soldalio.newbible.view.MarkerSpanTextView;

import santa.biblia.reina.valera.gratis.R;

public class ChapterWordViewHolder_ViewBinding implements Unbinder {
  private ChapterWordViewHolder target;

  public ChapterWordViewHolder_ViewBinding(ChapterWordViewHolder target, View source) {
    this.target = target;

    target.textTextView = Utils.findRequiredViewAsType(source, R.id.textTextView, "field 'textTextView'", MarkerSpanTextView.class);
    target.selectCheckBox = Utils.findRequiredViewAsType(source, R.id.selectCheckBox, "field 'selectCheckBox'", CheckBox.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    ChapterWordViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTextView = null;
    target.selectCheckBox = null;
    target.divider = null;
  }
}

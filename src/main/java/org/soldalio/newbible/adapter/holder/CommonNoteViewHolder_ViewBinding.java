/*
 * Finds the three views a CommonNoteViewHolder needs in a source view and stores them in the
 * holder's fields, then nulls those fields again in unbind.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

public class CommonNoteViewHolder_ViewBinding implements Unbinder {
  private CommonNoteViewHolder target;

  /**
   * Each lookup throws with that field's name in the message if the source view lacks the id, so
   * the layout must contain all three views.
   */
  public CommonNoteViewHolder_ViewBinding(CommonNoteViewHolder target, View source) {
    this.target = target;

    target.commonBgView = Utils.findRequiredView(source, R.id.commonBgView, "field 'commonBgView'");
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.textTextView = Utils.findRequiredViewAsType(source, R.id.textTextView, "field 'textTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonNoteViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBgView = null;
    target.titleTextView = null;
    target.textTextView = null;
  }
}

/*
 * Binds a DailyReadingBaseViewHolder's single backgroundView field from a source view and clears
 * it in unbind.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

public class DailyReadingBaseViewHolder_ViewBinding implements Unbinder {
  private DailyReadingBaseViewHolder target;

  public DailyReadingBaseViewHolder_ViewBinding(DailyReadingBaseViewHolder target, View source) {
    this.target = target;

    // Throws with the field name if the source view has no backgroundView.
    target.backgroundView = Utils.findRequiredView(source, R.id.backgroundView, "field 'backgroundView'");
  }

  @Override
  public void unbind() {
    DailyReadingBaseViewHolder target = this.target;
    // target is nulled before the field, so a repeat call is caught by this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundView = null;
  }
}

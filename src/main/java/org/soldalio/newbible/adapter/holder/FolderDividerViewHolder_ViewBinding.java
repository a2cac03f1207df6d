/*
 * Binds a FolderDividerViewHolder's divider field from a source view and clears it in unbind.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

public class FolderDividerViewHolder_ViewBinding implements Unbinder {
  private FolderDividerViewHolder target;

  public FolderDividerViewHolder_ViewBinding(FolderDividerViewHolder target, View source) {
    this.target = target;

    // Throws, naming the field, if the source view has no divider.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    FolderDividerViewHolder target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.divider = null;
  }
}

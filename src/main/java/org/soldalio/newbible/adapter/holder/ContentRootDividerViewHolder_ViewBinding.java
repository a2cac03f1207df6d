/*
 * Connects a ContentRootDividerViewHolder's divider field to the divider view found in a source
 * view, and releases it in unbind.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

public class ContentRootDividerViewHolder_ViewBinding implements Unbinder {
  private ContentRootDividerViewHolder target;

  public ContentRootDividerViewHolder_ViewBinding(ContentRootDividerViewHolder target,
      View source) {
    this.target = target;

    // Throws, naming the field, if the source view has no divider.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    ContentRootDividerViewHolder target = this.target;
    // target is cleared before the field, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.divider = null;
  }
}

/*
 * Looks up the six toolbar views of a CustomToolbarFragment by id, assigns them to its fields and
 * sets them to null again on unbind. Each lookup is required, so a layout without one of these ids
 * fails right away. The two icons are also checked to be ImageView, and the title to be a
 * TextView.
 */
package org.soldalio.newbible.fragment.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

public class CustomToolbarFragment_ViewBinding implements Unbinder {
  private CustomToolbarFragment target;

  @UiThread
  public CustomToolbarFragment_ViewBinding(CustomToolbarFragment target, View source) {
    this.target = target;

    target.toolbarContainer = Utils.findRequiredView(source, R.id.toolbarContainer, "field 'toolbarContainer'");
    target.backIconContainer = Utils.findRequiredView(source, R.id.backIconContainer, "field 'backIconContainer'");
    target.backIcon = Utils.findRequiredViewAsType(source, R.id.backIcon, "field 'backIcon'", ImageView.class);
    target.menuIconContainer = Utils.findRequiredView(source, R.id.menuIconContainer, "field 'menuIconContainer'");
    target.menuIcon = Utils.findRequiredViewAsType(source, R.id.menuIcon, "field 'menuIcon'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Subclass bindings call this after clearing their own fields, and unbinding twice throws
    // IllegalStateException.
    CustomToolbarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarContainer = null;
    target.backIconContainer = null;
    target.backIcon = null;
    target.menuIconContainer = null;
    target.menuIcon = null;
    target.toolbarTitle = null;
  }
}

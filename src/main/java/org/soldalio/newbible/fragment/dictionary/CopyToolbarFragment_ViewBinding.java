/*
 * Assigns the copy-panel views of a CopyToolbarFragment to its fields after the parent class has
 * bound the toolbar views, and clears them again on unbind. Every lookup is required, so a layout
 * that lacks one of these ids fails at bind time rather than later.
 */
package org.soldalio.newbible.fragment.dictionary;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

public class CopyToolbarFragment_ViewBinding extends CustomToolbarFragment_ViewBinding {
  private CopyToolbarFragment target;

  @UiThread
  public CopyToolbarFragment_ViewBinding(CopyToolbarFragment target, View source) {
    super(target, source);

    this.target = target;

    target.copyTextView = Utils.findRequiredViewAsType(source, R.id.copyTextView, "field 'copyTextView'", TextView.class);
    target.cancelTextView = Utils.findRequiredViewAsType(source, R.id.cancelTextView, "field 'cancelTextView'", TextView.class);
    target.selectAllContainer = Utils.findRequiredView(source, R.id.selectAllContainer, "field 'selectAllContainer'");
    target.selectAllCheckBox = Utils.findRequiredViewAsType(source, R.id.selectAllCheckBox, "field 'selectAllCheckBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    CopyToolbarFragment target = this.target;
    // A second unbind throws, and the parent unbind runs last, after this class's fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.copyTextView = null;
    target.cancelTextView = null;
    target.selectAllContainer = null;
    target.selectAllCheckBox = null;

    super.unbind();
  }
}

/*
 * Holds the binding between DailyReadingFragment and its inflated view: the constructor sets the
 * fragment's recyclerView from the view, and unbind() sets it back to null.
 */
package org.soldalio.newbible.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

/**
 * Binds the list of the reading plans screen.
 */
public class DailyReadingFragment_ViewBinding implements Unbinder {
  private DailyReadingFragment target;

  public DailyReadingFragment_ViewBinding(DailyReadingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view has no view with this id, so a layout without it
    // fails when the binding is built.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DailyReadingFragment target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}

/*
 * Lets the toolbar superclass binding run first, then binds this fragment's required recyclerView.
 * Unbind clears that field and then hands over to the superclass.
 */
package org.soldalio.newbible.fragment.dictionary;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

/**
 * Binds the chapter list after the toolbar views have been bound by the superclass.
 */
public class ChaptersListFragment_ViewBinding extends CustomToolbarFragment_ViewBinding {
  private ChaptersListFragment target;

  @UiThread
  public ChaptersListFragment_ViewBinding(ChaptersListFragment target, View source) {
    // The inherited toolbar views are bound from the same root before this class binds its own.
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChaptersListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // The superclass clears its own fields afterwards and enforces its own single-unbind check
    // with its own target.
    super.unbind();
  }
}

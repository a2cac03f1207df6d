/*
 * Looks up six views of the folders list by id in the inflated layout and stores them in the
 * fragment's fields; unbind() clears them again, so construction must come first and unbind() can
 * run only once per binding.
 */
package org.soldalio.newbible.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

/**
 * Binds the buttons bar, the list and the empty message of FoldersListFragment by id.
 */
public class FoldersListFragment_ViewBinding implements Unbinder {
  private FoldersListFragment target;

  public FoldersListFragment_ViewBinding(FoldersListFragment target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing from source, so a layout without any of these
    // six views fails here instead of leaving a field null.
    target.buttonsContainer = Utils.findRequiredView(source, R.id.buttonsContainer, "field 'buttonsContainer'");
    target.allFavoritesView = Utils.findRequiredView(source, R.id.allFavoritesView, "field 'allFavoritesView'");
    target.switchListView = Utils.findRequiredViewAsType(source, R.id.switchListView, "field 'switchListView'", TextView.class);
    target.createFolderView = Utils.findRequiredView(source, R.id.createFolderView, "field 'createFolderView'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.noEntriesView = Utils.findRequiredView(source, R.id.noEntriesView, "field 'noEntriesView'");
  }

  @Override
  public void unbind() {
    FoldersListFragment target = this.target;
    // A second unbind() throws, because target is nulled at the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonsContainer = null;
    target.allFavoritesView = null;
    target.switchListView = null;
    target.createFolderView = null;
    target.recyclerView = null;
    target.noEntriesView = null;
  }
}

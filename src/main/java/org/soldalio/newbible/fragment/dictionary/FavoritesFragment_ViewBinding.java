/*
 * Binds FavoritesFragment's three view fields to views looked up by id in the source view, and
 * sets them back to null on unbind. findRequiredView throws when an id is absent from the layout,
 * and the RecyclerView lookup also checks the view's type.
 */
package org.soldalio.newbible.fragment.dictionary;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

public class FavoritesFragment_ViewBinding implements Unbinder {
  private FavoritesFragment target;

  public FavoritesFragment_ViewBinding(FavoritesFragment target, View source) {
    this.target = target;

    target.toolbarContainer = Utils.findRequiredView(source, R.id.toolbarContainer, "field 'toolbarContainer'");
    target.noEntriesView = Utils.findRequiredView(source, R.id.noEntriesView, "field 'noEntriesView'");
    target.wordsRecyclerView = Utils.findRequiredViewAsType(source, R.id.wordsRecyclerView, "field 'wordsRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FavoritesFragment target = this.target;
    // unbind works only once: it clears target first, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarContainer = null;
    target.noEntriesView = null;
    target.wordsRecyclerView = null;
  }
}

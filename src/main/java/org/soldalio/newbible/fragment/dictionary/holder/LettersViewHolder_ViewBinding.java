/*
 * Assigns LettersViewHolder's container and recycler view from source by id, failing if either is
 * missing, and nulls both on unbind; a second unbind throws IllegalStateException because the
 * target reference is cleared first.
 */
package org.soldalio.newbible.fragment.dictionary.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

public class LettersViewHolder_ViewBinding implements Unbinder {
  private LettersViewHolder target;

  public LettersViewHolder_ViewBinding(LettersViewHolder target, View source) {
    this.target = target;

    // The container is looked up as a plain View, so a view of any type with this id fits.
    target.letterContainer = Utils.findRequiredView(source, R.id.letterContainer, "field 'letterContainer'");
    target.letterRecyclerView = Utils.findRequiredViewAsType(source, R.id.letterRecyclerView, "field 'letterRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LettersViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.letterContainer = null;
    target.letterRecyclerView = null;
  }
}

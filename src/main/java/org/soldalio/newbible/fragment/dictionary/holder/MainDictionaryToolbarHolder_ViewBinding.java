/*
 * Binds the favorites container and icon after the parent binding has bound the shared search
 * toolbar views. On unbind it clears these two fields before passing on to the parent's unbind.
 */
package org.soldalio.newbible.fragment.dictionary.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

public class MainDictionaryToolbarHolder_ViewBinding extends SearchDictionaryToolbarHolder_ViewBinding {
  /**
   * A separately typed target reference; the parent keeps its own, so each unbind checks and
   * clears only its own reference.
   */
  private MainDictionaryToolbarHolder target;

  public MainDictionaryToolbarHolder_ViewBinding(MainDictionaryToolbarHolder target, View source) {
    super(target, source);

    this.target = target;

    target.favoritesIconContainer = Utils.findRequiredView(source, R.id.favoritesIconContainer, "field 'favoritesIconContainer'");
    target.favoritesIcon = Utils.findRequiredViewAsType(source, R.id.favoritesIcon, "field 'favoritesIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainDictionaryToolbarHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.favoritesIconContainer = null;
    target.favoritesIcon = null;

    // Called last, so the parent's fields are cleared, and its own double-unbind check runs, after
    // this class's fields are nulled.
    super.unbind();
  }
}

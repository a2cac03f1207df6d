/*
 * Looks up the seven search toolbar views under source by id and assigns them to
 * SearchDictionaryToolbarHolder's fields, then clears them all on unbind.
 * MainDictionaryToolbarHolder_ViewBinding extends it, calling this constructor first and this
 * unbind last.
 */
package org.soldalio.newbible.fragment.dictionary.holder;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

public class SearchDictionaryToolbarHolder_ViewBinding implements Unbinder {
  private SearchDictionaryToolbarHolder target;

  public SearchDictionaryToolbarHolder_ViewBinding(SearchDictionaryToolbarHolder target, View source) {
    this.target = target;

    // Plain views use findRequiredView and typed fields use findRequiredViewAsType. Either one
    // fails with an IllegalStateException naming the field if the id is missing.
    target.toolbarContainer = Utils.findRequiredView(source, R.id.toolbarContainer, "field 'toolbarContainer'");
    target.menuIconContainer = Utils.findRequiredView(source, R.id.menuIconContainer, "field 'menuIconContainer'");
    target.menuIcon = Utils.findRequiredViewAsType(source, R.id.menuIcon, "field 'menuIcon'", ImageView.class);
    target.searchAutoCompleteTextView = Utils.findRequiredViewAsType(source, R.id.searchAutoCompleteTextView, "field 'searchAutoCompleteTextView'", AutoCompleteTextView.class);
    target.customSearchCancelView = Utils.findRequiredViewAsType(source, R.id.customSearchCancelView, "field 'customSearchCancelView'", ImageView.class);
    target.customSearchIconView = Utils.findRequiredViewAsType(source, R.id.customSearchIconView, "field 'customSearchIconView'", ImageView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    SearchDictionaryToolbarHolder target = this.target;
    // The reference is nulled before the fields, so a repeated unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the holder's references to the toolbar views.
    target.toolbarContainer = null;
    target.menuIconContainer = null;
    target.menuIcon = null;
    target.searchAutoCompleteTextView = null;
    target.customSearchCancelView = null;
    target.customSearchIconView = null;
    target.divider = null;
  }
}

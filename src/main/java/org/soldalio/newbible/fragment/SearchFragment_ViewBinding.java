/*
 * Looks up each of SearchFragment's eight bound views by id in the given root and assigns it to
 * the fragment's field when constructed. Unbind clears all of them in one pass and may run only
 * once.
 */
package org.soldalio.newbible.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

/**
 * Binds the query field, the search options, the count line and the results list of
 * SearchFragment by id.
 */
public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType checks both that the id exists and that the view has the expected
    // class, and it throws otherwise.
    target.inputEditText = Utils.findRequiredViewAsType(source, R.id.inputEditText, "field 'inputEditText'", EditText.class);
    // findRequiredView is used for fields declared as plain View, so only the presence of the id
    // is checked.
    target.searchButtonView = Utils.findRequiredView(source, R.id.searchButtonView, "field 'searchButtonView'");
    target.searchTypeSpinner = Utils.findRequiredViewAsType(source, R.id.searchTypeSpinner, "field 'searchTypeSpinner'", Spinner.class);
    target.exactPhraseSwitch = Utils.findRequiredViewAsType(source, R.id.exactPhraseSwitch, "field 'exactPhraseSwitch'", SwitchCompat.class);
    target.partialSwitch = Utils.findRequiredViewAsType(source, R.id.partialSwitch, "field 'partialSwitch'", SwitchCompat.class);
    target.countTextView = Utils.findRequiredViewAsType(source, R.id.countTextView, "field 'countTextView'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // Calling unbind a second time throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, and code that can run late, such as
    // showResults, has to check them.
    target.inputEditText = null;
    target.searchButtonView = null;
    target.searchTypeSpinner = null;
    target.exactPhraseSwitch = null;
    target.partialSwitch = null;
    target.countTextView = null;
    target.divider = null;
    target.recyclerView = null;
  }
}

/*
 * Assigns MainDictionaryFragment's three container views by looking up their ids in the source
 * view, and sets them back to null on unbind. Each lookup throws if its id is missing from the
 * layout.
 */
package org.soldalio.newbible.fragment.dictionary;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

public class MainDictionaryFragment_ViewBinding implements Unbinder {
  private MainDictionaryFragment target;

  public MainDictionaryFragment_ViewBinding(MainDictionaryFragment target, View source) {
    this.target = target;

    target.toolbarContainer = Utils.findRequiredView(source, R.id.toolbarContainer, "field 'toolbarContainer'");
    target.letterContainer = Utils.findRequiredView(source, R.id.letterContainer, "field 'letterContainer'");
    target.wordsContainer = Utils.findRequiredView(source, R.id.wordsContainer, "field 'wordsContainer'");
  }

  @Override
  public void unbind() {
    MainDictionaryFragment target = this.target;
    // target is cleared before the fields, so a repeated unbind throws here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarContainer = null;
    target.letterContainer = null;
    target.wordsContainer = null;
  }
}

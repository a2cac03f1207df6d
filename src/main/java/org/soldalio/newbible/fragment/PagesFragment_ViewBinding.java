/*
 * Looks up the required viewPager view by id in the given root and stores it in the fragment's
 * field when constructed. Unbind clears that field, and only the first unbind is allowed.
 */
package org.soldalio.newbible.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

/**
 * Binds the reading pager.
 */
public class PagesFragment_ViewBinding implements Unbinder {
  private PagesFragment target;

  public PagesFragment_ViewBinding(PagesFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout has no view with this id, so a layout without
    // the pager fails at bind time rather than later.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    PagesFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}

/*
 * Fills each of LeftMenuFragment's twelve view fields from the inflated drawer layout by id,
 * checking each view's type, and unbind() nulls the same twelve fields. The constructor binds, and
 * unbind() may follow only once.
 */
package org.soldalio.newbible.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

/**
 * Binds the drawer's entries.
 */
public class LeftMenuFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(); null afterwards marks the binding as cleared.
   */
  private LeftMenuFragment target;

  /**
   * findRequiredViewAsType throws if an id is absent or the view found is not of the requested
   * class, so a layout change that drops an entry fails at bind time.
   */
  public LeftMenuFragment_ViewBinding(LeftMenuFragment target, View source) {
    this.target = target;

    target.menuContainer = Utils.findRequiredViewAsType(source, R.id.menuContainer, "field 'menuContainer'", ViewGroup.class);
    target.menuReadingView = Utils.findRequiredViewAsType(source, R.id.menuReadingView, "field 'menuReadingView'", TextView.class);
    target.menuDayModeView = Utils.findRequiredViewAsType(source, R.id.menuDayModeView, "field 'menuDayModeView'", TextView.class);
    target.menuFavoritesView = Utils.findRequiredViewAsType(source, R.id.menuFavoritesView, "field 'menuFavoritesView'", TextView.class);
    target.menuSearchView = Utils.findRequiredViewAsType(source, R.id.menuSearchView, "field 'menuSearchView'", TextView.class);
    target.menuDailyReadingView = Utils.findRequiredViewAsType(source, R.id.menuDailyReadingView, "field 'menuDailyReadingView'", TextView.class);
    target.menuDailyVerseView = Utils.findRequiredViewAsType(source, R.id.menuDailyVerseView, "field 'menuDailyVerseView'", TextView.class);
    target.menuStatisticsView = Utils.findRequiredViewAsType(source, R.id.menuStatisticsView, "field 'menuStatisticsView'", TextView.class);
    target.menuSettingsView = Utils.findRequiredViewAsType(source, R.id.menuSettingsView, "field 'menuSettingsView'", TextView.class);
    target.menuDictionaryView = Utils.findRequiredViewAsType(source, R.id.menuDictionaryView, "field 'menuDictionaryView'", TextView.class);
    target.menuConcordanceView = Utils.findRequiredViewAsType(source, R.id.menuConcordanceView, "field 'menuConcordanceView'", TextView.class);
    target.menuRemoveAdsView = Utils.findRequiredViewAsType(source, R.id.menuRemoveAdsView, "field 'menuRemoveAdsView'", TextView.class);
  }

  @Override
  public void unbind() {
    LeftMenuFragment target = this.target;
    // A repeated unbind() throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding views after they are released, and it
    // makes updateSettingsColor return early.
    target.menuContainer = null;
    target.menuReadingView = null;
    target.menuDayModeView = null;
    target.menuFavoritesView = null;
    target.menuSearchView = null;
    target.menuDailyReadingView = null;
    target.menuDailyVerseView = null;
    target.menuStatisticsView = null;
    target.menuSettingsView = null;
    target.menuDictionaryView = null;
    target.menuConcordanceView = null;
    target.menuRemoveAdsView = null;
  }
}

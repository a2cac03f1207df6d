/*
 * Assigns the list, the two text views and the two progress ring fields of StatisticsPageFragment
 * from the inflated layout. Each lookup fails if its id is missing or the view has the wrong type.
 * unbind nulls all five fields and may run only once; a second call throws IllegalStateException
 * because the target was already cleared.
 */
package org.soldalio.newbible.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.soldalio.newbible.view.CircleProgressView;

import santa.biblia.reina.valera.gratis.R;

public class StatisticsPageFragment_ViewBinding implements Unbinder {
  private StatisticsPageFragment target;

  public StatisticsPageFragment_ViewBinding(StatisticsPageFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.headerPercentTextView = Utils.findRequiredViewAsType(source, R.id.headerPercentTextView, "field 'headerPercentTextView'", TextView.class);
    target.pageNameTextView = Utils.findRequiredViewAsType(source, R.id.pageNameTextView, "field 'pageNameTextView'", TextView.class);
    target.circleProgressView = Utils.findRequiredViewAsType(source, R.id.circleProgressView, "field 'circleProgressView'", CircleProgressView.class);
    target.circleBackgroundProgressView = Utils.findRequiredViewAsType(source, R.id.circleBackgroundProgressView, "field 'circleBackgroundProgressView'", CircleProgressView.class);
  }

  @Override
  public void unbind() {
    StatisticsPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind call is rejected by the check
    // above.
    this.target = null;

    target.recyclerView = null;
    target.headerPercentTextView = null;
    target.pageNameTextView = null;
    target.circleProgressView = null;
    target.circleBackgroundProgressView = null;
  }
}

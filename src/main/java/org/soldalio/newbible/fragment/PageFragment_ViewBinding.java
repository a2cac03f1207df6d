/*
 * Stores the reading page's seven views in PageFragment's fields by id, with a type check for
 * those given as a class, and clears them all in unbind(). Binding happens in the constructor;
 * unbind() is allowed once.
 */
package org.soldalio.newbible.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.soldalio.newbible.view.actionpanel.ActionPanelViewScroller;

import santa.biblia.reina.valera.gratis.R;

/**
 * Binds the reading page: its list, progress bar, action panel with its background, and the
 * bottom panel with the read button.
 */
public class PageFragment_ViewBinding implements Unbinder {
  private PageFragment target;

  public PageFragment_ViewBinding(PageFragment target, View source) {
    this.target = target;

    target.pageContainer = Utils.findRequiredViewAsType(source, R.id.pageContainer, "field 'pageContainer'", ViewGroup.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.pageRecyclerView = Utils.findRequiredViewAsType(source, R.id.pageRecyclerView, "field 'pageRecyclerView'", RecyclerView.class);
    // Fails at bind time unless the view with this id is an ActionPanelViewScroller or a subclass
    // of it.
    target.actionPanelViewScroller = Utils.findRequiredViewAsType(source, R.id.actionPanelViewScroller, "field 'actionPanelViewScroller'", ActionPanelViewScroller.class);
    // Bound as a plain View, so no type check applies to the panel background or the bottom panel.
    target.actionPanelBackground = Utils.findRequiredView(source, R.id.actionPanelBackground, "field 'actionPanelBackground'");
    target.bottomPanel = Utils.findRequiredView(source, R.id.bottomPanel, "field 'bottomPanel'");
    target.completeButton = Utils.findRequiredViewAsType(source, R.id.completeButton, "field 'completeButton'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    PageFragment target = this.target;
    // target is nulled by the first call, so a second unbind() throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageContainer = null;
    target.progressBar = null;
    target.pageRecyclerView = null;
    target.actionPanelViewScroller = null;
    target.actionPanelBackground = null;
    target.bottomPanel = null;
    target.completeButton = null;
  }
}

/*
 * Assigns the four view fields of SettingsFragment from the inflated layout, and each lookup fails
 * if its id is missing or has the wrong type. unbind clears the fields and works only once: a
 * second call throws IllegalStateException.
 */
package org.soldalio.newbible.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    target.exampleRelativeLayout = Utils.findRequiredViewAsType(source, R.id.exampleRelativeLayout, "field 'exampleRelativeLayout'", RelativeLayout.class);
    target.settingsView = Utils.findRequiredViewAsType(source, R.id.settingsView, "field 'settingsView'", RelativeLayout.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what lets a repeated unbind call be detected.
    this.target = null;

    target.exampleRelativeLayout = null;
    target.settingsView = null;
    target.divider = null;
    target.recyclerView = null;
  }
}

/*
 * Binds DailyVerseFragment's nine @BindView fields: the constructor looks up each view in the
 * inflated view and assigns it, and unbind() sets them all to null and drops target.
 */
package org.soldalio.newbible.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

/**
 * Binds the daily verse screen: the cards, the empty message, the add button and the editor.
 */
public class DailyVerseFragment_ViewBinding implements Unbinder {
  private DailyVerseFragment target;

  public DailyVerseFragment_ViewBinding(DailyVerseFragment target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id, so a layout that lacks one fails
    // while binding instead of leaving a null field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.noEntriesView = Utils.findRequiredViewAsType(source, R.id.noEntriesView, "field 'noEntriesView'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.addButton, "field 'addButton'", Button.class);
    // editContainer and headerView are declared as View, so findRequiredView is used without a
    // type check.
    target.editContainer = Utils.findRequiredView(source, R.id.editContainer, "field 'editContainer'");
    target.headerView = Utils.findRequiredView(source, R.id.headerView, "field 'headerView'");
    target.pageNameTextView = Utils.findRequiredViewAsType(source, R.id.pageNameTextView, "field 'pageNameTextView'", TextView.class);
    target.versesContainer = Utils.findRequiredViewAsType(source, R.id.versesContainer, "field 'versesContainer'", LinearLayout.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancelButton, "field 'cancelButton'", Button.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.saveButton, "field 'saveButton'", Button.class);
  }

  @Override
  public void unbind() {
    DailyVerseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind throws instead of clearing them
    // twice.
    this.target = null;

    // After this the fragment holds no references to the views, and they can be released while the
    // fragment lives on.
    target.recyclerView = null;
    target.noEntriesView = null;
    target.addButton = null;
    target.editContainer = null;
    target.headerView = null;
    target.pageNameTextView = null;
    target.versesContainer = null;
    target.cancelButton = null;
    target.saveButton = null;
  }
}

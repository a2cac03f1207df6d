/*
 * Binds eleven view fields of a DailyVerseViewHolder from one source view: the background, the
 * button container, three text views, the divider and five action buttons. unbind nulls all of
 * them.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

public class DailyVerseViewHolder_ViewBinding implements Unbinder {
  private DailyVerseViewHolder target;

  public DailyVerseViewHolder_ViewBinding(DailyVerseViewHolder target, View source) {
    this.target = target;

    // Plain views use findRequiredView; the three text fields use findRequiredViewAsType, which
    // also checks that each is a TextView.
    target.backgroundView = Utils.findRequiredView(source, R.id.backgroundView, "field 'backgroundView'");
    target.buttonsContainer = Utils.findRequiredView(source, R.id.buttonsContainer, "field 'buttonsContainer'");
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.textTextView = Utils.findRequiredViewAsType(source, R.id.textTextView, "field 'textTextView'", TextView.class);
    target.chapterTextView = Utils.findRequiredViewAsType(source, R.id.chapterTextView, "field 'chapterTextView'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    // Each of the five button lookups fails with its field name if the layout lacks that view, so
    // every action needs its view present.
    target.shareView = Utils.findRequiredView(source, R.id.shareView, "field 'shareView'");
    target.copyView = Utils.findRequiredView(source, R.id.copyView, "field 'copyView'");
    target.editView = Utils.findRequiredView(source, R.id.editView, "field 'editView'");
    target.updateView = Utils.findRequiredView(source, R.id.updateView, "field 'updateView'");
    target.deleteView = Utils.findRequiredView(source, R.id.deleteView, "field 'deleteView'");
  }

  @Override
  public void unbind() {
    DailyVerseViewHolder target = this.target;
    // Clearing target first makes unbind one-shot; the second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder's view fields are null, so calling updateView on it would throw
    // NullPointerException.
    target.backgroundView = null;
    target.buttonsContainer = null;
    target.titleTextView = null;
    target.textTextView = null;
    target.chapterTextView = null;
    target.divider = null;
    target.shareView = null;
    target.copyView = null;
    target.editView = null;
    target.updateView = null;
    target.deleteView = null;
  }
}

/*
 * Binds a ContentRootViewHolder's backgroundView and chapterTextView to views found in a source
 * view, and clears both in unbind.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

public class ContentRootViewHolder_ViewBinding implements Unbinder {
  private ContentRootViewHolder target;

  public ContentRootViewHolder_ViewBinding(ContentRootViewHolder target, View source) {
    this.target = target;

    target.backgroundView = Utils.findRequiredView(source, R.id.backgroundView, "field 'backgroundView'");
    // findRequiredViewAsType also checks that the view is a TextView and fails if it is another
    // type.
    target.chapterTextView = Utils.findRequiredViewAsType(source, R.id.chapterTextView, "field 'chapterTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ContentRootViewHolder target = this.target;
    // Only one unbind is allowed; the second throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundView = null;
    target.chapterTextView = null;
  }
}

/*
 * Lets the superclass binding set the toolbar and copy panel fields first, then binds this
 * fragment's required recyclerView. On unbind it clears its own field before letting the
 * superclasses clear theirs.
 */
package org.soldalio.newbible.fragment.dictionary;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

/**
 * Binds the verse list after the toolbar and copy panel views have been bound by the superclasses.
 */
public class ChapterWordsListFragment_ViewBinding extends CopyToolbarFragment_ViewBinding {
  private ChapterWordsListFragment target;

  @UiThread
  public ChapterWordsListFragment_ViewBinding(ChapterWordsListFragment target, View source) {
    // The superclass constructor runs first and binds the inherited views from the same root.
    super(target, source);

    // This target field belongs to this level only; each superclass keeps its own, so each level
    // checks for a double unbind separately.
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChapterWordsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Calling super.unbind last lets the superclasses clear their fields and run their own
    // single-use check.
    super.unbind();
  }
}

/*
 * Looks up the words container, the count text and the words list by id in the given root and sets
 * them on the holder. Unbind clears all three and may run only once.
 */
package org.soldalio.newbible.fragment.dictionary.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

/**
 * Binds the words container, the count and the list. All three ids are required.
 */
public class WordsViewHolder_ViewBinding implements Unbinder {
  private WordsViewHolder target;

  public WordsViewHolder_ViewBinding(WordsViewHolder target, View source) {
    this.target = target;

    // A missing id makes these calls throw, so a layout without any of the three views fails at
    // bind time.
    target.wordsContainer = Utils.findRequiredView(source, R.id.wordsContainer, "field 'wordsContainer'");
    target.countTextView = Utils.findRequiredViewAsType(source, R.id.countTextView, "field 'countTextView'", TextView.class);
    target.wordsRecyclerView = Utils.findRequiredViewAsType(source, R.id.wordsRecyclerView, "field 'wordsRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WordsViewHolder target = this.target;
    // target is set to null on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wordsContainer = null;
    target.countTextView = null;
    target.wordsRecyclerView = null;
  }
}

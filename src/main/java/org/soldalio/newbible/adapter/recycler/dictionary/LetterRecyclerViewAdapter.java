/*
 * Shows the given Letter models one per row in a single layout, using the row position directly as
 * the list index and passing the click listener to the base class. The list is held by reference
 * from the constructor and never replaced.
 */
package org.soldalio.newbible.adapter.recycler.dictionary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.soldalio.newbible.adapter.holder.dictionary.LetterViewHolder;
import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.model.db.Letter;

import santa.biblia.reina.valera.gratis.R;

public class LetterRecyclerViewAdapter extends BaseRecyclerViewAdapter {

    private List<Letter> models;

    public LetterRecyclerViewAdapter(List<Letter> models, OnItemClickListener listener) {
        super(listener);
        this.models=models;
    }

    @Override
    protected LetterViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new LetterViewHolder(v);
    }

    @Override
    public Letter getModel(int adapterPosition) {
        return models.get(adapterPosition);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, which doCreateViewHolder inflates as the view type.
        return R.layout.item_content_sub_chapter;
    }
}

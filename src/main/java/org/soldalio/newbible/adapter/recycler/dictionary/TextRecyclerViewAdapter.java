/*
 * Shows the given Text models one per row in item_text, using the position directly as the list
 * index. No click listener is given to the base class, and the list passed in is held by reference
 * and never replaced.
 */
package org.soldalio.newbible.adapter.recycler.dictionary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.soldalio.newbible.adapter.holder.dictionary.TextViewHolder;
import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.dao.model.Text;

import santa.biblia.reina.valera.gratis.R;

public class TextRecyclerViewAdapter extends BaseRecyclerViewAdapter {

    private List<Text> models;

    public TextRecyclerViewAdapter(List<Text> models) {
        super(null);
        this.models = models;
    }

    @Override
    protected TextViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // The inflated layout is the view type from getItemViewType, always item_text.
        return new TextViewHolder(v);
    }

    @Override
    public Text getModel(int adapterPosition) {
        return models.get(adapterPosition);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.item_text;
    }
}

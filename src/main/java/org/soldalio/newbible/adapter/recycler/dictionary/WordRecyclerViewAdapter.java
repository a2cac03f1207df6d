/*
 * Lists dictionary words in item_word rows, each holder wired to the favorites listener given at
 * construction. The bind overloads that take RecyclerView or base holders forward to the
 * WordViewHolder versions; the payload version applies the show-favorites flag before binding, and
 * the plain version binds and then sets an alternating background. Row count and null models past
 * the loaded list follow the dictionary base class.
 */
package org.soldalio.newbible.adapter.recycler.dictionary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.soldalio.newbible.adapter.holder.dictionary.WordViewHolder;
import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.fragment.dictionary.listener.OnFavoriteListener;
import org.soldalio.newbible.model.db.Word;
import org.soldalio.newbible.util.Settings;

import santa.biblia.reina.valera.gratis.R;

/**
 * Word rows, each with its favorites star.
 */
public class WordRecyclerViewAdapter extends DictionaryDynamicRecyclerViewAdapter<Word> {

    private OnFavoriteListener onFavoriteListener;
    /**
     * Starts true; setShowFavoritesButton changes what later payload binds apply.
     */
    private boolean showFavoritesButton;

    public WordRecyclerViewAdapter(OnItemClickListener listener, OnFavoriteListener onFavoriteListener) {
        super(0, listener);
        this.onFavoriteListener=onFavoriteListener;
        showFavoritesButton=true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((WordViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        onBindViewHolder((WordViewHolder) holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, int position) {
        onBindViewHolder((WordViewHolder) holder, position);
    }

    public void setShowFavoritesButton(boolean show){
        this.showFavoritesButton=show;
    }

    @Override
    protected WordViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row inflates item_word.
        View v = LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(), parent, false);
        return new WordViewHolder(v, onFavoriteListener);
    }

    public void onBindViewHolder(WordViewHolder holder, int position, List<Object> payloads) {
        // Applied on every payload bind, before the base binding runs.
        holder.setShowFavoritesButton(showFavoritesButton);
        super.onBindViewHolder(holder, position, payloads);
    }

    public void onBindViewHolder(WordViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
            // Example: position 1 gets the alternate drawable for day or night mode, and positions
            // 0 and 2 get the settings color.
            if ((position + 1) % 2 == 0) {
                holder.updateBackground(Settings.getInstance().isDayMode() ? R.drawable.word_selector2 : R.drawable.word_selector2_n);
            } else holder.setSettingsBgColor();
    }

    private int getLayoutResId() {
        return R.layout.item_word;
    }
}

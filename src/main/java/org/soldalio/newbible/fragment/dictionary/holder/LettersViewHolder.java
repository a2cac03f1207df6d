/*
 * Shows the dictionary's letters as a five-column grid inside letterContainer and reports taps
 * through a Listener. The constructor binds the views and builds the grid at once, taking the
 * letters from LetterCache. show and hide toggle the container, and updateSettingsColor asks the
 * adapter to redraw its cells.
 */
package org.soldalio.newbible.fragment.dictionary.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.adapter.recycler.dictionary.LetterRecyclerViewAdapter;
import org.soldalio.newbible.model.db.Letter;
import org.soldalio.newbible.service.db.dictionary.cache.LetterCache;
import org.soldalio.newbible.util.ScreenUtil;

import santa.biblia.reina.valera.gratis.R;

public class LettersViewHolder {
    @BindView(R.id.letterContainer)
    View letterContainer;
    @BindView(R.id.letterRecyclerView)
    RecyclerView letterRecyclerView;

    private LetterRecyclerViewAdapter letterAdapter;
    /**
     * May stay null or be set after construction; taps before setListener are ignored.
     */
    private Listener listener;

    public LettersViewHolder(View view) {
        ButterKnife.bind(this, view);

        initLetterList();
    }

    /**
     * Runs from the constructor after ButterKnife.bind, which getContext depends on because it
     * reads letterContainer.
     */
    private void initLetterList() {
        letterRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), getColumnCount()));
        // The spacing is the indent_medium dimension in pixels, passed together with the same
        // column count the grid uses.
        letterRecyclerView.addItemDecoration(new BaseRecyclerViewAdapter.ActionTopSpaceDecoration(
                getContext().getResources().getDimensionPixelSize(R.dimen.indent_medium)
                , getColumnCount()));

        letterAdapter = new LetterRecyclerViewAdapter(
                LetterCache.getInstance().getLetterList(),

                position -> {
                    // letterAdapter is read at tap time, when it is already assigned. A null model
                    // or a missing listener ends the tap.
                    Letter letter = letterAdapter.getModel(position);
                    if (letter == null || listener == null) {
                        return;
                    }
                    listener.onLetterClick(letter);
                });
        letterRecyclerView.setAdapter(letterAdapter);
        letterAdapter.notifyDataSetChanged();
    }

    private Context getContext() {
        return letterContainer.getContext();
    }

    /**
     * Both branches give 5, so phones and tablets get the same grid.
     */
    private int getColumnCount() {
        return ScreenUtil.getInstance().isTablet() ? 5 : 5;
    }

    public void show() {
        letterContainer.setVisibility(View.VISIBLE);
    }

    public void hide() {
        letterContainer.setVisibility(View.GONE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Asks the adapter to rebind every cell, which redraws them with whatever settings the adapter
     * reads.
     */
    public void updateSettingsColor() {
        if (letterAdapter != null) {
            letterAdapter.notifyDataSetChanged();
        }
    }

    public interface Listener {
        void onLetterClick(Letter letter);
    }
}

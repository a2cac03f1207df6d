/*
 * Drives one list of dictionary or concordance words. The constructor binds the views and sets up
 * an adapter whose row and star clicks come back here. onNewSearchText cancels the running load,
 * clears the list, and then either shows a single quoted row for text of several concordance words
 * or subscribes to WordDataService. WordDataService delivers the words in parts, and onModelsPart
 * sizes the list from the total count and fills rows part by part. A row click is passed to the
 * Listener set by the owner.
 */
package org.soldalio.newbible.fragment.dictionary.holder;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;

import org.soldalio.newbible.adapter.recycler.dictionary.WordRecyclerViewAdapter;
import org.soldalio.newbible.model.db.Word;
import org.soldalio.newbible.model.dictionary.WordSearchModel;
import org.soldalio.newbible.service.db.dictionary.WordDataService;
import org.soldalio.newbible.service.db.dictionary.WordFavorites;
import org.soldalio.newbible.util.RxUtil;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.SettingsTextStyleUtil;
import org.soldalio.newbible.util.SettingsTextUtil;

import santa.biblia.reina.valera.gratis.R;

/**
 * The words of a letter that start with the search text, loaded in parts with their count. In the
 * concordance, text of several words shows one row (id 0) that searches them together.
 */
public class WordsViewHolder {
    @BindView(R.id.wordsContainer)
    View wordsContainer;
    @BindView(R.id.countTextView)
    TextView countTextView;
    @BindView(R.id.wordsRecyclerView)
    RecyclerView wordsRecyclerView;

    private WordRecyclerViewAdapter adapter;
    private Listener listener;
    /**
     * The subscription of the current load; it is disposed when a new search starts, so an old
     * load cannot fill the new list.
     */
    private Disposable disposable;
    /**
     * Set by each onNewSearchText call and read by the owner through isComplexSearch to tell the
     * combined row from a real word.
     */
    private boolean complexSearch;

    public WordsViewHolder(View view) {
        ButterKnife.bind(this, view);
        wordsRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        adapter = new WordRecyclerViewAdapter(this::onItemClick, this::onFavoriteClick);
        wordsRecyclerView.setAdapter(adapter);
        SettingsTextStyleUtil.prepareSettingsTextColor(countTextView);
    }

    /**
     * Drops the previous search, whose late parts are no longer delivered, and starts this one.
     */
    public void onNewSearchText(long letterId, String searchText) {
        if (disposable != null) {
            disposable.dispose();
        }
        // The list is emptied before either branch, so rows from the previous text never mix with
        // the new ones.
        adapter.clearModels();
        adapter.notifyDataSetChanged();
        wordsRecyclerView.scrollToPosition(0);
        complexSearch = isComplexText(searchText);
        // The combined row is not a stored word, so its star button is hidden.
        adapter.setShowFavoritesButton(!complexSearch);
        if (complexSearch) {
            countTextView.setVisibility(View.GONE);
            Word word = new Word();
            // For example, the text amor de gives a single row named "amor de", quotes included.
            word.setName("\"" + searchText + "\"");
            adapter.setModels(new ArrayList<>(Collections.singletonList(word)));
            adapter.notifyDataSetChanged();
            return;
        }
        countTextView.setVisibility(View.VISIBLE);
        // The count shows 0 until the first part arrives.
        countTextView.setText(getCountText(0));
        // Errors are only logged, so after a failure the list stays empty and the count stays at
        // 0.
        disposable = WordDataService.getAllWordModels(letterId, searchText)
                .compose(RxUtil.applyNetSchedulers())
                .subscribe(model -> onModelsPart((WordSearchModel) model),
                        throwable -> Log.e("WordsViewHolder", String.valueOf(throwable)));
    }

    /**
     * Only the concordance searches several words together; a dictionary entry may hold spaces.
     */
    private boolean isComplexText(String searchText) {
        if (!Settings.getInstance().isConcordance()) {
            return false;
        }
        // Empty entries from getWordsConcordance are not counted, so only two or more real words
        // make the search complex.
        int count = 0;
        for (String word : SettingsTextUtil.getWordsConcordance(searchText)) {
            if (!word.isEmpty()) {
                count++;
            }
        }
        return count > 1;
    }

    /**
     * The first part gives the count and sizes the list; each later part fills its rows.
     */
    private void onModelsPart(WordSearchModel model) {
        countTextView.setText(getCountText(model.getAllCount()));
        // For example, with a total of 120 the first part resizes an empty adapter to 120 rows.
        // Later parts with the same total skip the resize and the full redraw.
        if (adapter.getItemCount() != model.getAllCount()) {
            adapter.setModelsCount(model.getAllCount());
            adapter.notifyDataSetChanged();
        }
        // The offset is the number of rows already loaded. With parts of 50, the first part fills
        // rows 0 to 49 and the second fills rows 50 to 99.
        int offset = adapter.getRealItemCount();
        adapter.addModels(model.getWords());
        // The rows already count toward getItemCount after setModelsCount, so they are reported as
        // changed, not inserted.
        adapter.notifyItemRangeChanged(offset, model.getWords().size());
    }

    private String getCountText(int count) {
        return countTextView.getContext().getString(R.string.dictionary_words_count, count);
    }

    private void onItemClick(int position) {
        Word word = adapter.getModel(position);
        // A null model or a missing listener makes the click do nothing.
        if (word == null || listener == null) {
            return;
        }
        listener.onWordClick(word);
    }

    private void onFavoriteClick(long letterId, long wordId, int position) {
        // The star state is kept in WordFavorites, and only the tapped row is redrawn to show it.
        WordFavorites.instance().selectWord(letterId, wordId);
        adapter.notifyItemChanged(position);
    }

    public boolean isComplexSearch() {
        return complexSearch;
    }

    public Word getModel(int position) {
        return adapter.getModel(position);
    }

    /**
     * Redraws the rows, e.g. for stars changed on the word's screen.
     */
    public void update() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Applies the current text colour to the count again and redraws the rows, after the text
     * settings change.
     */
    public void updateSettingsColor() {
        SettingsTextStyleUtil.prepareSettingsTextColor(countTextView);
        adapter.notifyDataSetChanged();
    }

    public void show() {
        wordsContainer.setVisibility(View.VISIBLE);
    }

    public void hide() {
        wordsContainer.setVisibility(View.GONE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onWordClick(Word word);
    }
}

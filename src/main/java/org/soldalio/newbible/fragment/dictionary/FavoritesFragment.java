/*
 * Shows the user's favorite dictionary words in a searchable list and opens a word's detail screen
 * when one is tapped. initActions sets up the toolbar and the adapter, then loadAllModels streams
 * favorites from WordFavorites on an io thread to onModelsPart on the main thread, which fills the
 * adapter one part at a time. Each change in the toolbar text goes to onSearch, which disposes the
 * running stream held in loadDisposable, clears the adapter and starts either the full load or a
 * filtered search. The lockClickWord flag stops a second open until initActions or
 * onResumeFromBackStack clears it.
 */
package org.soldalio.newbible.fragment.dictionary;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.soldalio.newbible.adapter.recycler.dictionary.WordRecyclerViewAdapter;
import org.soldalio.newbible.fragment.BaseFragment;
import org.soldalio.newbible.fragment.dictionary.holder.SearchDictionaryToolbarHolder;
import org.soldalio.newbible.model.db.Word;
import org.soldalio.newbible.model.dictionary.WordSearchModel;
import org.soldalio.newbible.service.db.dictionary.WordFavorites;

import santa.biblia.reina.valera.gratis.R;

public class FavoritesFragment extends BaseFragment {

    @BindView(R.id.toolbarContainer)
    View toolbarContainer;
    @BindView(R.id.noEntriesView)
    View noEntriesView;
    @BindView(R.id.wordsRecyclerView)
    RecyclerView wordsRecyclerView;

    private WordRecyclerViewAdapter adapter;
    private SearchDictionaryToolbarHolder toolbarHolder;
    /**
     * Set by the first word tap so further taps do nothing until the next screen has opened;
     * cleared again in initActions and onResumeFromBackStack.
     */
    private boolean lockClickWord = false;
    /** The load or search running; a new search drops it. */
    private Disposable loadDisposable;

    /**
     * Hides the shared activity toolbar and switches to overlap mode, because this screen draws
     * its own toolbar inside toolbarContainer.
     */
    @Override
    public void initToolbar(Toolbar toolbar) {
        super.initToolbar(toolbar);
        setToolbarShadowVisibility(false);
        mNavigationHandler.setToolbarMode(NavigationHandler.ToolbarMode.OVERLAP);
        mToolbar.setVisibility(View.GONE);
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_favorites_list;
    }

    @Override
    protected void initActions() {
        // Cleared here so a lock left over from an earlier open cannot block taps on the new view.
        lockClickWord = false;
        prepareCustomToolbar();

        wordsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The empty view starts out visible; only onModelsPart hides it, and only when a part
        // reports a positive total.
        showNoEntries();

        // Row taps go to onItemClick and favorite toggles go to updateFavorite, both identified by
        // adapter position.
        adapter = new WordRecyclerViewAdapter(this::onItemClick, this::updateFavorite);
        wordsRecyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        loadAllModels();
    }


    private void prepareCustomToolbar() {
        // The holder is built only once, but the listener is set again on every call.
        if (toolbarHolder == null) {
            toolbarHolder = new SearchDictionaryToolbarHolder(toolbarContainer);
        }

        toolbarHolder.setListener(new SearchDictionaryToolbarHolder.Listener() {
            @Override
            public void onMenuClick() {
                getActivity().onBackPressed();
            }

            @Override
            public void onSearchChange(String searchText) {
                onSearch(searchText);
            }

            @Override
            public void onEditorActionSearch() {

            }
        });
        // The listener is set now and set again 350 ms later; each call returns early if the
        // fragment is detached or has no activity by then.
        updateBackPressedListener();
        toolbarContainer.postDelayed(this::updateBackPressedListener, 350);
    }


    private void updateBackPressedListener() {
        if (isDetached() || getActivity() == null) {
            return;
        }
        if (mNavigationHandler != null) {
            // The listener always returns false, the same value MainDictionaryFragment's listener
            // returns when it leaves a back press alone.
            mNavigationHandler.setBackPressedListener(() -> false);
        }
    }

    /**
     * A position with no model, such as one counted by setModelsCount but not yet filled by
     * addModels, is ignored.
     */
    private void onItemClick(int adapterPosition) {
        Word model = adapter.getModel(adapterPosition);
        if (model == null) {
            return;
        }
        onWordClick(model);
    }


    private void onWordClick(Word item) {
        // The keyboard is hidden before the lock check, so it also closes on repeated taps.
        hideKeyBoard();
        if (lockClickWord) {
            return;
        }
        lockClickWord = true;
        Bundle args = new Bundle();
        args.putLong("wordId", item.getId());
        args.putLong("letterId", item.getLetterId());
        args.putString("wordName", item.getName());
        args.putInt("chapterNum", item.getNum());
        // settings.isDictionary() picks the target: WordDictionaryFragment when it is true,
        // ChaptersListFragment otherwise; both receive the same four arguments.
        mNavigationHandler.openFragment(settings.isDictionary() ? WordDictionaryFragment.class : ChaptersListFragment.class, true, args);
    }

    /**
     * The ids come from the adapter callback and go to WordFavorites.selectWord; only that row is
     * then redrawn, so the row stays in the list until the next load.
     */
    private void updateFavorite(long letterId, long wordId, int adapterPosition) {
        Word model = adapter.getModel(adapterPosition);
        if (model == null) {
            return;
        }
        WordFavorites.instance().selectWord(letterId, wordId);

        adapter.notifyItemChanged(adapterPosition);
    }


    private void loadAllModels() {
        // The stream can emit several parts, and each one goes to onModelsPart. An error shows the
        // empty view, and completion shows it only if the adapter ended up with no items. Keeping
        // the Disposable in loadDisposable lets onSearch cancel this load.
        addDisposable(loadDisposable = WordFavorites.instance()
                .getFavoritesModels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wordSearchModel -> onModelsPart((WordSearchModel) wordSearchModel)
                        , throwable -> showNoEntries()
                        , () -> {
                            if (adapter.getItemCount() < 1) {
                                showNoEntries();
                            }
                        }));
    }

    /**
     * As used here, getItemCount follows the total set through setModelsCount and getRealItemCount
     * follows the words added so far. For example, a first part with a total of 30 and 10 words
     * resizes the adapter to 30, refreshes every row, adds the words and notifies rows 0 to 9. A
     * second part of 10 words skips the resize and notifies rows 10 to 19.
     */
    private void onModelsPart(WordSearchModel wordSearchModel) {
        if (wordSearchModel.getAllCount() > 0) {
            hideNoEntries();
        }
        if (adapter.getItemCount() != wordSearchModel.getAllCount()) {
            adapter.setModelsCount(wordSearchModel.getAllCount());
            adapter.notifyDataSetChanged();
        }
        int realItemCount = adapter.getRealItemCount();
        adapter.addModels(wordSearchModel.getWords());
        // If the range notification throws, the exception is only logged, with its message used as
        // the tag.
        try {
            adapter.notifyItemRangeChanged(realItemCount, wordSearchModel.getWords().size());
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        }
    }


    public void onSearch(String searchText) {
        // The old stream is disposed before the clear, so parts from the previous query cannot
        // reach the emptied adapter.
        if (loadDisposable != null) loadDisposable.dispose();
        adapter.clearModels();
        adapter.notifyDataSetChanged();
        // Empty text returns to the full favorites list instead of running a search.
        if (searchText.isEmpty()) {
            loadAllModels();
            return;
        }

        addDisposable(loadDisposable = WordFavorites.instance()
                .searchModels(searchText)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wordSearchModel -> onModelsPart((WordSearchModel) wordSearchModel)
                        , throwable -> showNoEntries()
                        , () -> {
                            if (adapter.getItemCount() < 1) {
                                showNoEntries();
                            }
                        }));
    }

    private void showNoEntries() {
        noEntriesView.setVisibility(View.VISIBLE);
    }

    private void hideNoEntries() {
        noEntriesView.setVisibility(View.GONE);
    }


    /**
     * Clears the click lock and redraws every row when the user comes back from the opened word
     * screen.
     */
    @Override
    public void onResumeFromBackStack() {
        super.onResumeFromBackStack();
        lockClickWord = false;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}

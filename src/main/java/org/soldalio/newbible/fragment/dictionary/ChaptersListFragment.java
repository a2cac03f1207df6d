/*
 * Lists the chapters in which a word, or a multi-word search, occurs, and opens
 * ChapterWordsListFragment for the chapter the user taps. initActions reads the arguments and
 * builds the adapter, and then getModels streams ChapterSearchModel parts from
 * ChapterResultDataService into onModelsPart. A search part can carry a WordSearchResult. It is
 * kept here and passed on with the click, so the next screen shows the same looked-for and
 * not-found texts. lockClickWord allows only one navigation until the fragment resumes from the
 * back stack.
 */
package org.soldalio.newbible.fragment.dictionary;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import org.soldalio.newbible.adapter.recycler.dictionary.ChaptersResultRecyclerViewAdapter;
import org.soldalio.newbible.model.dictionary.ChapterSearchModel;
import org.soldalio.newbible.model.dictionary.ChapterShortNameAndMode;
import org.soldalio.newbible.model.dictionary.WordSearchResult;
import org.soldalio.newbible.service.db.dictionary.ChapterResultDataService;
import org.soldalio.newbible.util.AppUtil;
import org.soldalio.newbible.util.RxUtil;
import org.soldalio.newbible.util.SettingsTextUtil;

import santa.biblia.reina.valera.gratis.R;

public class ChaptersListFragment extends CustomToolbarFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private long wordId = -1;
    private String wordName;
    private boolean complexSearch;
    private int chapterNum;
    private String complexSearchText;
    /**
     * Created once in the constructor and reused each time initActions runs.
     */
    private ChapterResultDataService dataService;
    private ChaptersResultRecyclerViewAdapter adapter;
    /**
     * Set by the first accepted tap so that rapid taps open only one screen; initActions and
     * onResumeFromBackStack clear it.
     */
    private boolean lockClickWord = false;
    private WordSearchResult searchResult;

    public ChaptersListFragment() {
        dataService = new ChapterResultDataService();
    }

    @Override
    protected void initActions() {
        super.initActions();
        lockClickWord = false;
        wordName = "";
        chapterNum = 0;
        if (getArguments() != null) {
            complexSearch = getArguments().getBoolean("complexSearch", false);
            complexSearchText = getArguments().getString("complexSearchText", "");
            wordId = getArguments().getLong("wordId", -1);
            wordName = getArguments().getString("wordName", "");
            chapterNum = getArguments().getInt("chapterNum", 0);
        }
        setToolbarTitle(complexSearch ? ("\"" + complexSearchText + "\"") : wordName);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The complex-search adapter gets no chapter number, while a plain lookup passes
        // chapterNum.
        if (complexSearch) {
            adapter = new ChaptersResultRecyclerViewAdapter(position -> {
                onItemClick(position);
            });
        } else {
            adapter = new ChaptersResultRecyclerViewAdapter(position -> {
                onItemClick(position);
            }, chapterNum);

        }
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        getModels();
    }

    private void getModels() {
        // Without a positive wordId, and outside complex-search mode, no load starts and the list
        // stays empty.
        if (wordId < 1 && !complexSearch) {
            return;
        }
        if (wordId > 0) {
            addDisposable(dataService.getChapterResultModels(wordId)
                    .compose(RxUtil.applyNetSchedulers())
                    .subscribe(model -> {
                        onModelsPart((ChapterSearchModel) model);
                    }, throwable -> {
                        onErrorLoad();
                    }));
        } else {
            // The raw search text is first split into concordance words by SettingsTextUtil, and
            // only then queried.
            addDisposable(dataService.getWordSearchConcordance(SettingsTextUtil.getWordsConcordance(complexSearchText))
                    .compose(RxUtil.applyNetSchedulers())
                    .subscribe(model -> {
                        onModelsPart((ChapterSearchModel) model);
                    }, throwable -> {
                        onErrorLoad();
                    }));
        }
    }

    private void onModelsPart(ChapterSearchModel model) {
        // Only parts that carry a search result replace it, so the latest non-null one is the one
        // sent on with a click, and the header texts are refreshed from it.
        if (model.getWordSearchResult() != null) {
            searchResult = model.getWordSearchResult();
            adapter.updateLooking(AppUtil.getLookingText(searchResult.getLook()),
                    AppUtil.getNotFoundText(searchResult.getNotFound()));
        }
        // The adapter's count holds the chapters plus one header row, so allCount 12 should give
        // 13; when it does not, the total is reset and everything redrawn.
        if (adapter.getItemCount() - 1 != model.getAllCount()) {
            adapter.setModelsCount(model.getAllCount());
            adapter.notifyDataSetChanged();
        }
        // New chapters are appended after those already loaded. Only that range is refreshed,
        // one row down for the header.
        int offset = adapter.getRealItemCount();
        adapter.addModels(model.getModels());
        // A failing range refresh is logged and swallowed here, so it does not end the
        // subscription.
        try {
            adapter.notifyItemRangeChanged(offset + 1, model.getModels().size());
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        }
    }

    private void onItemClick(int position) {
        ChapterShortNameAndMode chapterShortNameAndMode = adapter.getModel(position);
        // Taps on positions for which the adapter returns no model are ignored.
        if (chapterShortNameAndMode == null) {
            return;
        }
        if (lockClickWord) {
            return;
        }
        lockClickWord = true;
        Bundle bundle = new Bundle();
        // When no wordId argument was given it is still -1 here, and the next screen then takes
        // its search branch.
        bundle.putLong("wordId", wordId);
        bundle.putLong("chapterId", chapterShortNameAndMode.getChapterID());
        bundle.putInt("chapterNum", chapterNum);
        if (complexSearch) {
            bundle.putBoolean("complexSearch", true);
            bundle.putString("complexSearchText", complexSearchText);
            bundle.putSerializable("wordSearchResult", searchResult);
        } else {
            bundle.putString("wordName", wordName);
            // chapterVNum is sent only for plain lookups, so in search mode the next screen keeps
            // its default of 0.
            bundle.putInt("chapterVNum", adapter.getCurrentVCount());
        }
        mNavigationHandler.openFragment(ChapterWordsListFragment.class, true, bundle);
    }

    @Override
    public void onResumeFromBackStack() {
        super.onResumeFromBackStack();
        // Returning from the chapter texts makes taps work again and redraws the rows in case the
        // colors changed.
        lockClickWord = false;
        updateSettingsColor();
    }

    @Override
    protected void updateSettingsColor() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_strong_chapter_list;
    }
}

/*
 * Shows the texts of one chapter that contain a looked-up word, or that match a multi-word search,
 * in a list whose rows can be selected and copied through the parent class. initActions reads the
 * arguments, sets the toolbar title and installs the adapter, and then getModels subscribes to
 * ChapterWordsDataService. The service emits the texts in parts, and onModelsPart resizes the
 * adapter's total and appends each part. The adapter field is declared in the parent, which uses
 * it for copy mode, so createAdapter has to run before any row can be tapped or copied.
 */
package org.soldalio.newbible.fragment.dictionary;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import org.soldalio.newbible.adapter.recycler.dictionary.ChapterWordsRecyclerViewAdapter;
import org.soldalio.newbible.adapter.recycler.dictionary.DictionaryDynamicRecyclerViewAdapter;
import org.soldalio.newbible.model.dictionary.Link;
import org.soldalio.newbible.model.dictionary.TextSearchModel;
import org.soldalio.newbible.model.dictionary.WordSearchResult;
import org.soldalio.newbible.service.db.dictionary.ChapterWordsDataService;
import org.soldalio.newbible.util.AppUtil;
import org.soldalio.newbible.util.RxUtil;

import santa.biblia.reina.valera.gratis.R;

public class ChapterWordsListFragment extends CopyToolbarFragment {
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    protected String wordName;
    /**
     * A value of -1 means the argument was not supplied, and getModels treats any wordId below 1
     * as absent.
     */
    protected long wordId = -1, chapterId = -1;
    private boolean complexSearch;
    private String complexSearchText;
    /**
     * Taken only from the arguments; createAdapter and the search branch of getModels read its
     * looked-for terms and not-found list.
     */
    private WordSearchResult searchResult;
    /**
     * Both default to 0 and are passed unchanged to the adapter.
     */
    private int chapterNum, chapterVNum;

    @Override
    protected void initActions() {
        super.initActions();
        // These are reset before the arguments are read, so a missing bundle leaves an empty title
        // and chapter number 0.
        wordName = "";
        chapterNum = 0;
        if (getArguments() != null) {
            complexSearch = getArguments().getBoolean("complexSearch", false);
            complexSearchText = getArguments().getString("complexSearchText", "");
            searchResult = (WordSearchResult) getArguments().getSerializable("wordSearchResult");
            wordId = getArguments().getLong("wordId", -1);
            chapterId = getArguments().getLong("chapterId", -1);
            wordName = getArguments().getString("wordName", "");
            chapterNum = getArguments().getInt("chapterNum", 0);
            chapterVNum = getArguments().getInt("chapterVNum", 0);
        }
        // A complex search shows its text in quotes, so the input foo bar becomes the title "foo
        // bar"; a plain lookup shows the word itself.
        if (complexSearch) {
            setToolbarTitle("\"" + complexSearchText + "\"");
        } else {
            setToolbarTitle(wordName);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter must exist before getModels runs, because every emitted part is added to it.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        getModels();
    }

    private void getModels() {
        // Without a positive word id, and outside complex-search mode, nothing is loaded and the
        // list stays empty.
        if (wordId < 1 && !complexSearch) {
            return;
        }
        // A positive wordId takes priority even when complexSearch is set; only otherwise does the
        // query use the looked-for terms from searchResult.
        if (wordId > 0) {
            addDisposable(ChapterWordsDataService.getChapterWordsModels(wordId, chapterId)
                    .compose(RxUtil.applyNetSchedulers())
                    .subscribe(model -> {
                        // Each emission is one part of the chapter's texts, and any error ends the
                        // load with the toast from onErrorLoad.
                        onModelsPart((TextSearchModel) model);
                    }, throwable -> {
                        onErrorLoad();
                    }));
        } else {
            addDisposable(ChapterWordsDataService.getChapterWordsModels(searchResult.getLook(), chapterId)
                    .compose(RxUtil.applyNetSchedulers())
                    .subscribe(model -> {
                        onModelsPart((TextSearchModel) model);
                    }, throwable -> {
                        onErrorLoad();
                    }));
        }
    }

    private void onModelsPart(TextSearchModel model) {
        // The adapter's count holds the texts plus two fixed rows, so allCount 30 should give 32;
        // when it does not, the total is reset and the whole list redrawn.
        if (adapter.getItemCount() - 2 != model.getAllCount()) {
            adapter.setModelsCount(model.getAllCount());
            adapter.notifyDataSetChanged();
        }
        // New texts go after those already loaded and the two fixed rows. With 20 loaded and a part
        // of 10, rows 22 to 31 are refreshed.
        int offset = adapter.getRealItemCount();
        adapter.addModels(model.getTexts());
        // An exception from the range refresh is logged and swallowed here, so it does not end the
        // subscription.
        try {
            adapter.notifyItemRangeChanged(offset + 2, model.getTexts().size());
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        }
    }

    protected DictionaryDynamicRecyclerViewAdapter createAdapter() {
        ChapterWordsRecyclerViewAdapter adapter;
        // The search variant needs a non-null searchResult and also receives the looking and
        // not-found texts; complex mode without a result falls back to the plain-word adapter.
        if (complexSearch && searchResult != null) {
            adapter = new ChapterWordsRecyclerViewAdapter(searchResult.getLook(), chapterNum, chapterVNum,
                    AppUtil.getLookingText(searchResult.getLook()),
                    AppUtil.getNotFoundText(searchResult.getNotFound()));
        } else {
            adapter = new ChapterWordsRecyclerViewAdapter(wordName, chapterNum, chapterVNum);
        }
        // The fragment handles taps on the back row and copy selection, and the marker listener
        // routes link and text taps according to copy mode.
        adapter.setOnItemBackClick(this);
        adapter.setOnCopyItemListener(this);
        adapter.setMarkerSimpleListener(getMarkerSimpleListener());
        return adapter;
    }

    /**
     * Outside copy mode, tapping a link does nothing on this screen.
     */
    @Override
    protected void onItemUrlClick(Link link) {

    }

    @Override
    protected void updateSettingsColor() {
        // Redraws every row so that changed color settings take effect.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_strong_chapter_words_list;
    }
}

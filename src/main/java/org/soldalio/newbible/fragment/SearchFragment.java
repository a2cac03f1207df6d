/*
 * Builds the search screen in initActions, which restores the cached query and results, ties the
 * two switches straight to Settings and starts search() from the button or the keyboard's search
 * key. search() cleans the query and runs TextDBService.searchObservable off the main thread
 * through RxUtil schedulers. The result, or an empty list on error, goes to onSearchResult, which
 * stores it in SearchCache and passes it to showResults. Tapping a row records the target verse in
 * BackStackService and the page in Settings, then openReader shows or reopens the reader.
 */
package org.soldalio.newbible.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.event.ReopenBaseFragmentEvent;
import org.soldalio.newbible.event.UpdatePagePositionEvent;
import org.soldalio.newbible.model.SearchType;
import org.soldalio.newbible.service.BackStackService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.service.db.cache.SearchCache;
import org.soldalio.newbible.util.RxUtil;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.SettingsTextStyleUtil;
import org.soldalio.newbible.util.SpannedUtil;

import santa.biblia.reina.valera.gratis.R;

/**
 * Text search: the words, where to search (SearchType) and how (exact phrase, partial words, both
 * kept in Settings). Each verse found shows its reference and the hits in bold. The last query and
 * its results stay in SearchCache, so they are shown again when the reader returns here.
 */
public class SearchFragment extends BaseFragment {

    /**
     * These views are set by SearchFragment_ViewBinding and set back to null on unbind, which is
     * why showResults checks recyclerView before using it.
     */
    @BindView(R.id.inputEditText)
    EditText inputEditText;
    @BindView(R.id.searchButtonView)
    View searchButtonView;
    @BindView(R.id.searchTypeSpinner)
    Spinner searchTypeSpinner;
    @BindView(R.id.exactPhraseSwitch)
    SwitchCompat exactPhraseSwitch;
    @BindView(R.id.partialSwitch)
    SwitchCompat partialSwitch;
    @BindView(R.id.countTextView)
    TextView countTextView;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private TextDBService textDBService;
    private SearchResultAdapter searchAdapter;
    /**
     * Spinner positions index into this array in declaration order (ALL, OT, NT, AP, CURRENT), and
     * initSearchTypes builds the titles in the same order, so position 2 means NT.
     */
    private final SearchType[] searchTypes = SearchType.values();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initActions() {
        mToolbar.setTitle(R.string.search_title);
        textDBService = (TextDBService) DaoServiceFactory.getInstance().getService(TextDBService.class);
        // Back from the reader returns here; the next back leaves the search.
        BackStackService.getInstance().setSearchStack(false);
        // The divider colour is chosen once here from day or night mode; a later mode change does
        // not recolour it.
        divider.setBackgroundResource(settings.isDayMode() ? R.color.content_divider : R.color.divider_n);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        SettingsTextStyleUtil.prepareSettingsTextViewsColor(inputEditText, exactPhraseSwitch, partialSwitch);

        initSearchTypes();
        // Each switch writes its state to Settings and saves at once, and search() reads Settings
        // at call time, so a toggle applies to the next search.
        exactPhraseSwitch.setChecked(settings.isSearchExactPhrase());
        exactPhraseSwitch.setOnCheckedChangeListener((button, checked) -> {
            settings.setSearchExactPhrase(checked);
            settings.save();
        });
        partialSwitch.setChecked(settings.isSearchPartial());
        partialSwitch.setOnCheckedChangeListener((button, checked) -> {
            settings.setSearchPartial(checked);
            settings.save();
        });

        searchButtonView.setOnClickListener(v -> search());
        inputEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Returning false for other editor actions leaves them to the default handling; only
            // the search key is consumed.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            search();
            return true;
        });

        // The cached list is shown without querying again. A null or empty cached text means the
        // last search was cleared, so the screen starts blank.
        String lastSearch = SearchCache.getInstance().getSearchText();
        if (lastSearch != null && !lastSearch.isEmpty()) {
            inputEditText.setText(lastSearch);
            showResults(SearchCache.getInstance().getTextList());
        }
    }

    private void initSearchTypes() {
        List<String> titles = new ArrayList<>();
        for (SearchType type : searchTypes) {
            titles.add(getString(getSearchTypeTitle(type)));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, titles);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        searchTypeSpinner.setAdapter(adapter);
        // If the cached type is null or not found, no selection is made and the spinner stays at
        // position 0, which is ALL.
        SearchType lastType = SearchCache.getInstance().getSearchType();
        for (int i = 0; i < searchTypes.length; i++) {
            if (searchTypes[i] == lastType) {
                searchTypeSpinner.setSelection(i);
            }
        }
    }

    /**
     * OT shares the default branch, so any constant without its own case is titled as the Old
     * Testament.
     */
    private static int getSearchTypeTitle(SearchType type) {
        switch (type) {
            case ALL:
                return R.string.search_type_all;
            case NT:
                return R.string.search_type_new_testament;
            case AP:
                return R.string.search_type_ap;
            case CURRENT:
                return R.string.search_type_current;
            case OT:
            default:
                return R.string.search_type_old_testament;
        }
    }

    private void search() {
        hideKeyBoard();
        // Runs of spaces would give empty words, which match every verse.
        String query = inputEditText.getText().toString().trim().replaceAll("\\s+", " ");
        // For example, "  amor   de  Dios " becomes "amor de Dios". Input of only spaces becomes
        // empty, which clears the cache and the list instead of searching.
        if (query.isEmpty()) {
            SearchCache.getInstance().setSearchText(null);
            SearchCache.getInstance().setTextList(new ArrayList<>());
            recyclerView.setAdapter(null);
            countTextView.setText(R.string.search_empty_query);
            return;
        }
        // getSelectedItemPosition gives -1 when nothing is selected, and max turns that into 0
        // (ALL). An error in the search is delivered as an empty list, so it shows as no result.
        SearchType type = searchTypes[Math.max(searchTypeSpinner.getSelectedItemPosition(), 0)];
        // Partial off means whole words only.
        addDisposable(textDBService.searchObservable(query, type, settings.isSearchExactPhrase(), !settings.isSearchPartial())
                .compose(RxUtil.applyNetSchedulers())
                .subscribe(models -> onSearchResult(query, (List<Text>) models),
                        throwable -> onSearchResult(query, new ArrayList<>())));
    }

    /**
     * The query is cached together with its results, including an empty list after an error.
     * Returning to this screen then shows the same query and outcome.
     */
    private void onSearchResult(String query, List<Text> models) {
        SearchCache.getInstance().setSearchText(query);
        SearchCache.getInstance().setTextList(models);
        showResults(models);
    }

    private void showResults(List<Text> models) {
        if (recyclerView == null) {
            return;
        }
        // A null adapter empties the list, so results from an earlier query do not stay visible
        // under the no-result message.
        if (models == null || models.isEmpty()) {
            recyclerView.setAdapter(null);
            countTextView.setText(R.string.search_no_result);
            return;
        }
        countTextView.setText(getString(R.string.search_count, models.size()));
        // A new adapter is created for every result set. It holds the same list object that was
        // just stored in SearchCache.
        searchAdapter = new SearchResultAdapter(models, this::onResultClick);
        recyclerView.setAdapter(searchAdapter);
    }

    /**
     * Opens the reader at the verse's chapter; the page flashes the verse, and back comes here.
     */
    private void onResultClick(int position) {
        // getModel returns null for a position outside the list, and such a click is ignored.
        Text text = searchAdapter.getModel(position);
        if (text == null) {
            return;
        }
        hideKeyBoard();
        // These values are set before the reader is shown: the verse id to flash, animation on,
        // and the search flag set so that back from the reader returns here.
        BackStackService.getInstance().setTextId(text.getId());
        BackStackService.getInstance().setAnimate(true);
        BackStackService.getInstance().setSearchStack(true);
        // The chapter's id and number are turned into a pager position by ChapterCache. The value
        // is saved before openReader, so the reader can move to it.
        settings.setLastPage(ChapterCache.getInstance().getPosition(text.getChapter_id(), text.getChapter_num()));
        settings.save();
        openReader();
    }

    /**
     * The reader lies under this screen: closing it shows the reader, which moves to the last
     * page, and the page flashes the verse. Outside the Bible mode the reader is opened anew.
     */
    private void openReader() {
        // Outside the Bible mode this screen is not closed. The mode is switched, any pending back
        // mode is cleared, and a reopen event rebuilds the base screen in Bible mode.
        if (!settings.isBible()) {
            settings.setAppMode(Settings.AppMode.BIBLE);
            settings.clearNeedToBackMode();
            EventBus.getDefault().post(new ReopenBaseFragmentEvent(true));
            return;
        }
        // The fragment is closed first, and then the event tells the reader underneath to move to
        // the saved page.
        mNavigationHandler.closeFragment(this);
        EventBus.getDefault().post(new UpdatePagePositionEvent());
    }

    /**
     * Every row uses one layout, and the models list is used as given rather than copied.
     */
    private static class SearchResultAdapter extends BaseRecyclerViewAdapter<Text, SearchResultViewHolder> {
        private final List<Text> models;

        SearchResultAdapter(List<Text> models, OnItemClickListener listener) {
            super(listener);
            this.models = models;
        }

        @Override
        protected SearchResultViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is the layout resource id returned by getItemViewType, so it can be
            // inflated directly.
            View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new SearchResultViewHolder(v);
        }

        @Override
        public Text getModel(int position) {
            // Out-of-range positions give null instead of an exception; onResultClick relies on
            // this.
            if (position < 0 || position >= models.size()) return null;
            return models.get(position);
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.item_search_result;
        }

        @Override
        public int getItemCount() {
            return models.size();
        }
    }

    /**
     * One verse found: "Book 3:16" and the verse text, whose hits the search set in bold.
     */
    static class SearchResultViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        private final TextView chapterTextView;
        private final TextView textTextView;

        SearchResultViewHolder(View view) {
            super(view);
            chapterTextView = view.findViewById(R.id.chapterTextView);
            textTextView = view.findViewById(R.id.textTextView);
            // The row divider colour is read from Settings when each holder is created.
            int color = Settings.getInstance().isDayMode() ? R.color.content_divider : R.color.divider_n;
            view.findViewById(R.id.divider).setBackgroundColor(ContextCompat.getColor(view.getContext(), color));
            prepareSettingsTextViewsColor(chapterTextView, textTextView);
        }

        @Override
        public void updateView(Object model) {
            Text text = (Text) model;
            if (text == null) {
                return;
            }
            // For example, a book name "Juan", chapter_num 3 and position 16 give "Juan 3:16".
            chapterTextView.setText(ChapterCache.getInstance().getChapterNameById(text.getChapter_id())
                    + " " + text.getChapter_num() + ":" + text.getPosition());
            // The verse text is parsed as HTML, so markup stored in it by the search, such as bold
            // tags, is rendered.
            textTextView.setText(SpannedUtil.fromHtml(text.getText()));
        }
    }
}

/*
 * Runs the favorites screen in two states, tracked by showFavorites: a grid of folders or books
 * with their mark counts, and a linear list of the marks in one folder, one book or all favorites.
 * showFolders and showFavorites switch the same RecyclerView between these states by replacing its
 * layout manager and adapter. Each load finishes asynchronously, and its result is dropped if the
 * state changed in the meantime. openFavorites writes the choice to Settings before loading, so
 * showFavorites can rebuild the list when the reader comes back. The folder menus create, rename
 * and delete folders through dialogs and refresh the grid when it is on screen.
 */
package org.soldalio.newbible.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.soldalio.newbible.adapter.holder.FolderBaseViewHolder;
import org.soldalio.newbible.adapter.holder.FolderFavoritesViewHolder;
import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.adapter.recycler.FavoritesBookAdapter;
import org.soldalio.newbible.adapter.recycler.FolderAdapter;
import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.dao.model.Folder;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.event.ReopenBaseFragmentEvent;
import org.soldalio.newbible.event.SyncCompleteEvent;
import org.soldalio.newbible.event.UpdatePagePositionEvent;
import org.soldalio.newbible.model.ChapterViewModel;
import org.soldalio.newbible.model.FolderViewModel;
import org.soldalio.newbible.model.TextViewModel;
import org.soldalio.newbible.service.BackStackService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.FolderDBService;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.service.db.cache.FolderCache;
import org.soldalio.newbible.util.RxUtil;
import org.soldalio.newbible.util.Settings;

import santa.biblia.reina.valera.gratis.R;

/**
 * Favorites: the folders (the default folder first) or, with Settings.isFavoritesBookList(), the
 * books grid, each with its count of marks. Opening a folder, a book or all favorites lists their
 * marks on the same screen; back from that list returns to the folders or books. Settings keeps
 * what was opened (lastFolder holds the folder's server_id, or the book id in the books view, and
 * allFavorites), so the list comes back when the reader returns here through BackStackService.
 */
public class FoldersListFragment extends BaseFragment implements FolderBaseViewHolder.OnFolderMoreListener {
    /**
     * Number of columns in the books grid. It is passed to both the GridLayoutManager and
     * FavoritesBookAdapter, and the span lookup in showBooks also depends on it.
     */
    private static final int BOOK_SPAN_COUNT = 2;

    @BindView(R.id.buttonsContainer)
    View buttonsContainer;
    @BindView(R.id.allFavoritesView)
    View allFavoritesView;
    @BindView(R.id.switchListView)
    TextView switchListView;
    @BindView(R.id.createFolderView)
    View createFolderView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.noEntriesView)
    View noEntriesView;

    private TextDBService textDBService;
    private FolderDBService folderDBService;
    private FolderAdapter folderAdapter;
    private FavoritesBookAdapter bookAdapter;
    private FavoritesAdapter favoritesAdapter;
    /**
     * True while the marks of a folder, a book or all favorites are listed.
     */
    private boolean showFavorites;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_folders_list;
    }

    @Override
    protected void initActions() {
        textDBService = (TextDBService) DaoServiceFactory.getInstance().getService(TextDBService.class);
        folderDBService = (FolderDBService) DaoServiceFactory.getInstance().getService(FolderDBService.class);

        // All favorites passes the current lastFolder back unchanged, so the last folder or book
        // is kept.
        allFavoritesView.setOnClickListener(v -> openFavorites(true, settings.getLastFolder()));
        switchListView.setOnClickListener(v -> switchList());
        createFolderView.setOnClickListener(v -> showFolderTitleDialog(null));
        // Set before either state is shown, so back works in both. It is set again in
        // onResumeFromBackStack, since another screen may have replaced the listener.
        updateBackPressedListener();

        // Back from the reader after a tapped mark: the list that was open comes back. The flag is
        // dropped so that the next back leaves this screen.
        if (BackStackService.getInstance().isFavoritesStack()) {
            BackStackService.getInstance().setFavoritesStack(false);
            showFavorites();
        } else {
            showFolders();
        }
    }

    @Override
    public void onResumeFromBackStack() {
        super.onResumeFromBackStack();
        updateBackPressedListener();
    }

    private void updateBackPressedListener() {
        if (mNavigationHandler != null) {
            mNavigationHandler.setBackPressedListener(this::onBackFromFavorites);
        }
    }

    /**
     * Back from a list of marks shows the folders or books again. Anywhere else, and once this
     * screen is hidden or gone, the back press is left to the activity.
     */
    private boolean onBackFromFavorites() {
        if (!showFavorites || !isAdded() || isHidden()) {
            return false;
        }
        showFolders();
        return true;
    }

    private void switchList() {
        // Flips the grid type, saves it, and rebuilds the grid. The switch sits in
        // buttonsContainer, which is shown only with the grid.
        settings.setFavoritesBookList(!settings.isFavoritesBookList());
        settings.save();
        showFolders();
    }

    private void showFolders() {
        showFavorites = false;
        mToolbar.setTitle(R.string.favorites_title);
        buttonsContainer.setVisibility(View.VISIBLE);
        noEntriesView.setVisibility(View.GONE);
        boolean bookList = settings.isFavoritesBookList();
        switchListView.setText(bookList ? R.string.favorites_show_folders : R.string.favorites_show_books);
        // Folders can be created only from the folder grid.
        createFolderView.setVisibility(bookList ? View.GONE : View.VISIBLE);
        if (bookList) {
            showBooks();
        } else {
            loadFolders();
        }
    }

    private void loadFolders() {
        // Loads the folders first. initFolderAdapter then asks for their counts in a second
        // stream.
        addDisposable(folderDBService.getModelsObservable()
                .compose(RxUtil.applyNetSchedulers())
                .subscribe(models -> initFolderAdapter((List<FolderViewModel>) models)));
    }

    private void initFolderAdapter(List<FolderViewModel> models) {
        // Drops the result if the views are gone, a list of marks was opened, or the grid was
        // switched to books while the load ran.
        if (recyclerView == null || showFavorites || settings.isFavoritesBookList()) {
            return;
        }
        FolderAdapter adapter = new FolderAdapter(models, this::onFolderClick, this);
        folderAdapter = adapter;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // With a header count of 2, positions 0 to 2 take both columns, and each later folder
        // takes one.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The fixed folders and the divider fill their rows; the folders after the divider
                // share rows, as FolderAdapter's margins expect.
                return position <= adapter.getHeaderCount() ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Each folder's count arrives on its own and updates its row in place. It goes to the
        // adapter captured here, not to whatever folderAdapter is at that time.
        addDisposable(textDBService.folderCountObservable(models)
                .compose(RxUtil.applyNetSchedulers())
                .subscribe(model -> adapter.updateModelCount((FolderViewModel) model)));
    }

    /**
     * The books go in two columns: the Old Testament (and any other non-New-Testament book) on the
     * left and the New Testament on the right, row by row, and the longer part goes on alone,
     * as FavoritesBookAdapter lays them out.
     */
    private void showBooks() {
        List<Chapter> left = new ArrayList<>();
        List<Chapter> right = new ArrayList<>();
        for (Chapter chapter : ChapterCache.getInstance().getChapterList()) {
            if (chapter.getMode() != null && chapter.getMode() == 2) {
                right.add(chapter);
            } else {
                left.add(chapter);
            }
        }
        List<ChapterViewModel> models = new ArrayList<>();
        // Alternates between the sides: left 0, right 0, left 1, right 1, and so on, then the rest
        // of the longer side. For example, 39 left and 27 right gives 54 paired items, followed by
        // 12 left-only items.
        for (int i = 0; i < Math.max(left.size(), right.size()); i++) {
            if (i < left.size()) models.add(new ChapterViewModel(left.get(i), 0));
            if (i < right.size()) models.add(new ChapterViewModel(right.get(i), 0));
        }
        final int rightCount = right.size();
        final int pairCount = Math.min(left.size(), right.size());
        FavoritesBookAdapter adapter = new FavoritesBookAdapter(models, this::onBookClick, BOOK_SPAN_COUNT, rightCount);
        bookAdapter = adapter;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), BOOK_SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Paired items take one column each. From pairCount * 2 onward each book fills a
                // whole row. With 27 pairs, positions 0 to 53 are half width and 54 onward are
                // full width. With no right side at all, every book takes one column.
                return rightCount == 0 || position < pairCount * BOOK_SPAN_COUNT ? 1 : BOOK_SPAN_COUNT;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Counts start at 0 and fill in as chapterCountObservable emits them.
        addDisposable(textDBService.chapterCountObservable(models)
                .compose(RxUtil.applyNetSchedulers())
                .subscribe(model -> adapter.updateModelCount((ChapterViewModel) model)));
    }

    private void onFolderClick(int position) {
        // A null model ends the click without opening anything.
        FolderViewModel model = folderAdapter.getModel(position);
        if (model == null) {
            return;
        }
        // Folders are keyed by server_id. A folder without one is opened as id 0.
        openFavorites(false, getServerId(model.getFolder()));
    }

    private void onBookClick(int position) {
        ChapterViewModel model = bookAdapter.getModel(position);
        if (model == null) {
            return;
        }
        // In the books view, lastFolder holds the book's id instead of a folder's.
        openFavorites(false, model.getChapter().getId());
    }

    private void openFavorites(boolean all, long id) {
        // Saved before showFavorites runs, because it reads these values back from Settings rather
        // than taking them as arguments.
        settings.setAllFavorites(all);
        settings.setLastFolder(id);
        settings.save();
        showFavorites();
    }

    private void showFavorites() {
        showFavorites = true;
        buttonsContainer.setVisibility(View.GONE);
        noEntriesView.setVisibility(View.GONE);
        // Copied into final locals for the background callable. id is used as a book id only when
        // book is true, and as a folder server_id otherwise.
        final boolean all = settings.isAllFavorites();
        final boolean book = settings.isFavoritesBookList();
        final long id = settings.getLastFolder();
        if (all) {
            mToolbar.setTitle(R.string.favorites_all_title);
        } else {
            mToolbar.setTitle(book ? ChapterCache.getInstance().getChapterNameById(id)
                    : FolderCache.getInstance().getNameById(id));
        }
        // The linear layout replaces the grid right away. The old adapter stays in place until the
        // marks arrive.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        addDisposable(Observable.fromCallable(() -> all ? textDBService.loadAllFavorites()
                        : book ? textDBService.getByBookId(id) : textDBService.getByFolderId(id))
                .compose(RxUtil.applyNetSchedulers())
                .subscribe(models -> initFavoritesAdapter(models)));
    }

    private void initFavoritesAdapter(List<TextViewModel> models) {
        // Dropped if back returned to the grid before the load finished.
        if (recyclerView == null || !showFavorites) {
            return;
        }
        favoritesAdapter = new FavoritesAdapter(models, this::onFavoriteClick);
        recyclerView.setAdapter(favoritesAdapter);
        // An empty list of marks shows the empty message.
        noEntriesView.setVisibility(models.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the reader at the mark's chapter; the page flashes the verse, and back comes here.
     */
    private void onFavoriteClick(int position) {
        TextViewModel model = favoritesAdapter.getModel(position);
        if (model == null || model.getText() == null) {
            return;
        }
        Text text = model.getText();
        // setFavoritesStack(true) makes initActions reopen this list when the reader returns here.
        // The other two values are for the reader.
        BackStackService.getInstance().setTextId(text.getId());
        BackStackService.getInstance().setAnimate(true);
        BackStackService.getInstance().setFavoritesStack(true);
        // lastPage is the cache position of the mark's chapter and number. It is saved before
        // openReader, which depends on it.
        settings.setLastPage(ChapterCache.getInstance().getPosition(text.getChapter_id(), text.getChapter_num()));
        settings.save();
        openReader();
    }

    /**
     * The reader lies under this screen: closing it shows the reader, which moves to the last
     * page, and the page flashes the verse. Outside the Bible mode the reader is opened anew.
     */
    private void openReader() {
        // Outside Bible mode the reader is not under this screen. The app switches mode and asks
        // for the base fragment to be reopened instead.
        if (!settings.isBible()) {
            settings.setAppMode(Settings.AppMode.BIBLE);
            settings.clearNeedToBackMode();
            EventBus.getDefault().post(new ReopenBaseFragmentEvent(true));
            return;
        }
        // The back listener is cleared before closing, so a later back press does not reach this
        // fragment.
        mNavigationHandler.setBackPressedListener(null);
        mNavigationHandler.closeFragment(this);
        // Posted after this fragment closes, so the reader beneath it moves to the saved lastPage.
        EventBus.getDefault().post(new UpdatePagePositionEvent());
    }

    @Override
    public void onFolderMore(View view, int position) {
        // folderAdapter is null until the folder grid has loaded at least once.
        FolderViewModel model = folderAdapter == null ? null : folderAdapter.getModel(position);
        // The default folder gets no menu, so it can't be renamed or deleted.
        if (model == null || model.isDefaultFolder()) {
            return;
        }
        Folder folder = model.getFolder();
        String[] items = {getString(R.string.folder_rename), getString(R.string.folder_delete)};
        new AlertDialog.Builder(getContext(), getDialogTheme())
                .setTitle(folder.getTitle())
                .setItems(items, (dialog, which) -> {
                    // which is the index of the tapped item: 0 renames and 1 deletes.
                    if (which == 0) {
                        showFolderTitleDialog(folder);
                    } else {
                        confirmDeleteFolder(folder);
                    }
                })
                .show();
    }

    private void confirmDeleteFolder(Folder folder) {
        // Deleting needs a second confirmation. Cancel closes the dialog and does nothing.
        new AlertDialog.Builder(getContext(), getDialogTheme())
                .setMessage(getString(R.string.folder_delete_message, folder.getTitle()))
                .setPositiveButton(R.string.folder_delete, (dialog, which) -> deleteFolder(folder))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void deleteFolder(Folder folder) {
        addDisposable(folderDBService.deleteFolderObservable(folder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(serverId -> {
                    // The verses lost this folder's marks, so the reader pages reload theirs.
                    EventBus.getDefault().post(new SyncCompleteEvent());
                    // Refreshes only the grid. A list of marks that is open is left as it is.
                    if (!showFavorites) {
                        showFolders();
                    }
                }));
    }

    /**
     * Asks for a folder title: a new folder when folder is null, else a new title for it.
     */
    private void showFolderTitleDialog(Folder folder) {
        EditText editText = new EditText(getContext());
        editText.setId(R.id.inputEditText);
        editText.setSingleLine(true);
        editText.setHint(R.string.folder_title_hint);
        if (folder != null) {
            editText.setText(folder.getTitle());
            // Puts the cursor at the end of the current title.
            editText.setSelection(editText.getText().length());
        }
        new AlertDialog.Builder(getContext(), getDialogTheme())
                .setTitle(folder == null ? R.string.folder_create : R.string.folder_rename)
                .setView(editText)
                .setPositiveButton(R.string.folder_ok, (dialog, which) -> {
                    // The title is trimmed, so one made only of spaces is rejected and the dialog
                    // closes without saving.
                    String title = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(title)) {
                        return;
                    }
                    saveFolder(folder, title);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void saveFolder(Folder folder, String title) {
        // Runs the write away from the main thread. A null folder creates a new folder from the
        // title, otherwise the given folder gets the new title and is saved.
        addDisposable(Observable.fromCallable(() -> {
                    if (folder == null) {
                        return folderDBService.saveByResult(title);
                    }
                    folder.setTitle(title);
                    return folderDBService.saveByResult(folder);
                })
                .compose(RxUtil.applyNetSchedulers())
                .subscribe(id -> {
                    // Like deleteFolder, this refreshes only while the grid is showing.
                    if (!showFavorites) {
                        showFolders();
                    }
                }));
    }

    private int getDialogTheme() {
        // The dialog theme follows the day or night setting.
        return settings.isDayMode() ? R.style.DialogTheme : R.style.DialogThemeNight;
    }

    private static long getServerId(Folder folder) {
        // A folder without a server_id maps to 0.
        return folder.getServer_id() != null ? folder.getServer_id() : 0L;
    }

    /**
     * The marks of one folder, one book or all favorites, one row each.
     */
    private static class FavoritesAdapter extends BaseRecyclerViewAdapter<TextViewModel, FolderFavoritesViewHolder> {
        /**
         * The list passed in is kept as given, and getItemCount reads its size.
         */
        private final List<TextViewModel> models;

        FavoritesAdapter(List<TextViewModel> models, OnItemClickListener listener) {
            super(listener);
            this.models = models;
        }

        @Override
        protected FolderFavoritesViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is the layout resource id returned by getItemViewType, so this inflates
            // item_folder_favorites.
            View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new FolderFavoritesViewHolder(v, null, true);
        }

        @Override
        public TextViewModel getModel(int position) {
            // Positions outside the list, including RecyclerView.NO_POSITION (-1), return null,
            // and onFavoriteClick checks for that.
            if (position < 0 || position >= models.size()) return null;
            return models.get(position);
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.item_folder_favorites;
        }

        @Override
        public int getItemCount() {
            return models.size();
        }
    }
}

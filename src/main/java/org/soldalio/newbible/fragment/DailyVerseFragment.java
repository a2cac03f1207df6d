/*
 * Shows the saved daily verses as cards and turns the same screen into an editor for adding or
 * changing one. initActions gets the services, the adapter and the buttons ready, and then
 * loadModels reads the stored verses and passes them to showModels. openEditor sets editVerse,
 * which puts the screen in editor mode, and loads the reader's current page as check boxes.
 * pageTexts and verseCheckBoxes stay aligned by index, so each checked box maps back to its Text
 * row. save copies the header fields and the chosen verses into editVerse, stores it, and then
 * closes the editor and reloads the cards.
 */
package org.soldalio.newbible.fragment;

import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.activity.WithPermissionLauncher;
import org.soldalio.newbible.adapter.holder.HeaderEditDailyVerseViewHolder;
import org.soldalio.newbible.adapter.recycler.DailyVerseAdapter;
import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.dao.model.DailyVerse;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.model.DailyVerseAction;
import org.soldalio.newbible.service.BackStackService;
import org.soldalio.newbible.service.db.DailyVerseDBService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.util.DateUtil;
import org.soldalio.newbible.util.RxUtil;
import org.soldalio.newbible.util.SettingsTextStyleUtil;
import org.soldalio.newbible.util.SpannedUtil;

import santa.biblia.reina.valera.gratis.R;

/**
 * Daily verses as cards (title, verse, reference) with share, copy, edit, update and delete. Add
 * and edit open the editor: the title, the daily reminder and its time, and the verses of the
 * page open in the reader, of which the chosen ones become the card's verse. With the argument
 * "paramId" only that verse is shown.
 */
public class DailyVerseFragment extends BaseFragment implements DailyVerseAdapter.DailyVerseActionListener,
        HeaderEditDailyVerseViewHolder.Listener {
    /**
     * Eight hours in milliseconds, 8 * 3600000 = 28800000. Read as a time of day, the way
     * onNotificationTimeClick reads it, this is 08:00.
     */
    private static final long DEFAULT_NOTIFY_TIME = 8 * 3600000L;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.noEntriesView)
    TextView noEntriesView;
    @BindView(R.id.addButton)
    Button addButton;
    @BindView(R.id.editContainer)
    View editContainer;
    @BindView(R.id.headerView)
    View headerView;
    @BindView(R.id.pageNameTextView)
    TextView pageNameTextView;
    @BindView(R.id.versesContainer)
    LinearLayout versesContainer;
    @BindView(R.id.cancelButton)
    Button cancelButton;
    @BindView(R.id.saveButton)
    Button saveButton;

    private DailyVerseDBService dailyVerseDBService;
    private TextDBService textDBService;
    private DailyVerseAdapter adapter;
    private HeaderEditDailyVerseViewHolder headerHolder;
    /**
     * The verse in the editor, null while the cards show.
     */
    private DailyVerse editVerse;
    /**
     * Runs parallel to verseCheckBoxes: the box at index i shows pageTexts.get(i).
     * getSelectedTexts depends on this, so the two lists are only filled together and cleared
     * together.
     */
    private final List<Text> pageTexts = new ArrayList<>();
    private final List<AppCompatCheckBox> verseCheckBoxes = new ArrayList<>();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_daily_verse;
    }

    @Override
    protected void initActions() {
        mToolbar.setTitle(R.string.daily_verse_title);
        BackStackService.getInstance().setDailyVerseStack(false);
        dailyVerseDBService = (DailyVerseDBService) DaoServiceFactory.getInstance().getService(DailyVerseDBService.class);
        textDBService = (TextDBService) DaoServiceFactory.getInstance().getService(TextDBService.class);

        headerHolder = new HeaderEditDailyVerseViewHolder(headerView, this);
        SettingsTextStyleUtil.prepareSettingsTextColor(pageNameTextView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no models. showModels fills it once the read finishes.
        adapter = new DailyVerseAdapter(null, this);
        recyclerView.setAdapter(adapter);

        addButton.setOnClickListener(v -> openEditor(newDailyVerse()));
        cancelButton.setOnClickListener(v -> closeEditor());
        saveButton.setOnClickListener(v -> save());
        // Back closes the editor first.
        mNavigationHandler.setBackPressedListener(() -> {
            // Returns false when no editor is open or the fragment is not visible, so the back
            // press goes to the next handler.
            if (editVerse == null || !isVisible()) return false;
            closeEditor();
            return true;
        });
        loadModels();
    }

    private void loadModels() {
        // Reads every stored verse through RxUtil.applyNetSchedulers and sends the list to
        // showModels. It runs at start and again after each save, and each run replaces the whole
        // list.
        addDisposable(((Observable<List<DailyVerse>>) dailyVerseDBService.readAllObservable().toObservable())
                .compose(RxUtil.applyNetSchedulers())
                .subscribe(this::showModels));
    }

    private void showModels(List<DailyVerse> models) {
        adapter.setModels(models);
        // With no arguments, or a paramId of 0 or less, every card is shown. An id that matches no
        // card also shows every card, because paramVerse is then null.
        long paramId = getArguments() != null ? getArguments().getLong("paramId", 0) : 0;
        DailyVerse paramVerse = paramId > 0 ? adapter.getModelById(paramId) : null;
        if (paramVerse != null) {
            List<DailyVerse> one = new ArrayList<>();
            one.add(paramVerse);
            adapter.setModels(one);
        }
        adapter.notifyDataSetChanged();
        updateNoEntries();
    }

    private void updateNoEntries() {
        // The empty message shows only when the cards are on screen and there are none. While the
        // editor is open it stays hidden, even with no cards.
        noEntriesView.setVisibility(editVerse == null && adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDailyVerseAction(DailyVerse dailyVerse, DailyVerseAction action, int position) {
        // Ignores actions from holders that no longer have a position in the list.
        if (dailyVerse == null || position == RecyclerView.NO_POSITION) {
            return;
        }
        switch (action) {
            case SHARE:
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, getShareText(dailyVerse));
                startActivity(Intent.createChooser(send, getString(R.string.daily_verse_share)));
                break;
            case COPY:
                ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The chapter reference is the clip's label and the share text is its content.
                clipboard.setPrimaryClip(ClipData.newPlainText(dailyVerse.getChapter(), getShareText(dailyVerse)));
                Toast.makeText(getContext(), R.string.dictionary_copy_success, Toast.LENGTH_SHORT).show();
                break;
            case EDIT:
                openEditor(dailyVerse);
                break;
            case UPDATE:
                // Stores the card as it is now, then replaces the adapter entry at the position of
                // the click with the model that comes back.
                addDisposable(dailyVerseDBService.updateObservable(dailyVerse)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(model -> {
                            adapter.updateModel(position, (DailyVerse) model);
                            adapter.notifyItemChanged(position);
                        }));
                break;
            case DELETE:
                addDisposable(dailyVerseDBService.deleteObservable(dailyVerse)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(model -> {
                            // Removes the row at the position of the click, then shows the empty
                            // message if it was the last card.
                            adapter.deleteModel(position);
                            adapter.notifyItemRemoved(position);
                            updateNoEntries();
                        }));
                break;
        }
    }

    /**
     * Title, the verse as plain text and the reference, one to a line.
     */
    private String getShareText(DailyVerse dailyVerse) {
        // SpannedUtil.fromHtml turns the stored HTML verse into styled text. Concatenation keeps
        // only its plain characters.
        return dailyVerse.getTitle() + "\n" + SpannedUtil.fromHtml(dailyVerse.getText()) + "\n" + dailyVerse.getChapter();
    }

    private DailyVerse newDailyVerse() {
        DailyVerse dailyVerse = new DailyVerse();
        dailyVerse.setTitle(getString(R.string.daily_verse_default_title));
        // setNotify is not called, so a new verse gets only the 08:00 default time.
        dailyVerse.setNotify_time(DEFAULT_NOTIFY_TIME);
        return dailyVerse;
    }

    /**
     * The verses offered are those of the page open in the reader.
     */
    private void openEditor(DailyVerse dailyVerse) {
        // editVerse is set first, which switches updateNoEntries and the back handler into editor
        // mode.
        editVerse = dailyVerse;
        headerHolder.updateView(dailyVerse);
        // Clears the rows of any earlier editor so the index pairing starts empty. The header
        // reads 0 of 0 until the page loads.
        pageTexts.clear();
        verseCheckBoxes.clear();
        versesContainer.removeAllViews();
        headerHolder.setSelectCount(0, 0);
        Chapter chapter = ChapterCache.getInstance().getCurrentChapter();
        // With no current chapter the page name is blank and no verses are offered, so a new verse
        // cannot pass save's check.
        pageNameTextView.setText(chapter != null ? chapter.getTitle() + " " + chapter.getNum() : "");
        if (chapter != null) {
            // Loads the page's texts away from the main thread. showPageTexts adds them as check
            // boxes.
            addDisposable(Observable.fromCallable(() -> textDBService.getPageModels(chapter.getId(), chapter.getNum()))
                    .compose(RxUtil.applyNetSchedulers())
                    .subscribe(this::showPageTexts));
        }
        editContainer.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
        updateNoEntries();
    }

    private void showPageTexts(List<Text> texts) {
        // The editor may have closed before the page finished loading. In that case the result is
        // dropped.
        if (editVerse == null) return;
        for (Text text : texts) {
            // Rows with a non-zero head are skipped. Only texts whose head is null or 0 become
            // boxes.
            if (text.getHead() != null && text.getHead() != 0) continue;
            AppCompatCheckBox checkBox = new AppCompatCheckBox(requireContext());
            // The position is in bold, followed by the verse. For example, position 16 shows a
            // bold 16, then its text.
            checkBox.setText(SpannedUtil.fromHtml("<b>" + text.getPosition() + "</b> " + text.getText()));
            SettingsTextStyleUtil.prepareSettingsText(checkBox);
            // Every toggle counts all the boxes again. onSelectAll therefore causes one count for
            // each box that changes.
            checkBox.setOnCheckedChangeListener((button, checked) -> updateSelectCount());
            pageTexts.add(text);
            verseCheckBoxes.add(checkBox);
            versesContainer.addView(checkBox);
        }
        updateSelectCount();
    }

    private void updateSelectCount() {
        // For example, 3 checked boxes out of 12 gives setSelectCount(3, 12).
        headerHolder.setSelectCount(getSelectedTexts().size(), verseCheckBoxes.size());
    }

    private List<Text> getSelectedTexts() {
        List<Text> selected = new ArrayList<>();
        for (int i = 0; i < verseCheckBoxes.size(); i++) {
            // Index i of the boxes is index i of pageTexts, so a checked box picks its own Text.
            if (verseCheckBoxes.get(i).isChecked()) selected.add(pageTexts.get(i));
        }
        return selected;
    }

    @Override
    public void onSelectAll(boolean selected) {
        for (AppCompatCheckBox checkBox : verseCheckBoxes) {
            // setChecked calls each box's listener when the state changes, and that keeps the
            // header count current.
            checkBox.setChecked(selected);
        }
    }

    @Override
    public void onNotificationTimeClick() {
        long time = headerHolder.getNotifyTime();
        // Time is stored as milliseconds since midnight. 9:30 is stored as 9 * 3600000 + 30 *
        // 60000 = 34200000.
        new TimePickerDialog(getContext(), (view, hour, minute) -> headerHolder.setNotifyTime(hour * 3600000L + minute * 60000L),
                (int) (time / 3600000L) % 24, (int) (time / 60000L) % 60,
                DateUtil.getInstance().is24HourFormat(getContext())).show();
    }

    /**
     * A new verse needs at least one chosen verse; an edited one keeps its verse when none is
     * chosen. A reminder that is on asks the activity for the notification permission, which
     * schedules the reminders.
     */
    private void save() {
        List<Text> selected = getSelectedTexts();
        // A null id marks a verse that has never been stored.
        if (editVerse.getId() == null && selected.isEmpty()) {
            Toast.makeText(getContext(), R.string.daily_verse_select_message, Toast.LENGTH_SHORT).show();
            return;
        }
        String title = headerHolder.getTitle();
        // An empty title falls back to the default title.
        editVerse.setTitle(title.isEmpty() ? getString(R.string.daily_verse_default_title) : title);
        editVerse.setNotify(headerHolder.isNotify());
        editVerse.setNotify_time(headerHolder.getNotifyTime());
        // Runs before the save, so the stored row carries the chosen verses.
        DailyVerseDBService.setVerses(editVerse, selected);
        // Read before the save starts, because closeEditor clears editVerse before the callback
        // below checks the reminder.
        boolean notify = editVerse.isNotify();
        addDisposable(dailyVerseDBService.saveObservable(editVerse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    closeEditor();
                    // Reloads the whole list, so a new card appears with its stored id.
                    loadModels();
                    // Only an activity that implements WithPermissionLauncher gets the request.
                    // With any other activity nothing is asked.
                    if (notify && getActivity() instanceof WithPermissionLauncher) {
                        ((WithPermissionLauncher) getActivity()).launchNotificationPermission();
                    }
                }));
    }

    private void closeEditor() {
        hideKeyBoard();
        // Clearing editVerse returns the back handler and the empty message to card mode. The
        // check boxes stay until the next openEditor clears them.
        editVerse = null;
        editContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.VISIBLE);
        updateNoEntries();
    }
}

/*
 * Builds the action panel from an inflated layout and turns its taps into calls on an
 * ActionPanelListener. setViewsToUse must run before the show methods, because they touch the
 * views it creates; updateStates simply returns until then. The actions row, the remove-stretch
 * row, the clear row and the note editor are switched on and off by visibility inside one
 * container. The model, the shared colour and the selection positions, set from outside, decide
 * whether a tap adds a mark or clears one. The chosen folder is static, so every panel shares it.
 */
package org.soldalio.newbible.view.actionpanel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.dao.model.Folder;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.dialog.NoteDialog;
import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.FolderDBService;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.ShareTextUtil;

import santa.biblia.reina.valera.gratis.R;

/**
 * The action panel of a reading page: the ten highlight colours, underline, bookmark, note, clear,
 * copy, share and the folder that new marks go to. It shows for the selected verses, or for a
 * stretch of one verse when selection positions are set, and reports each choice to its listener.
 */
public class ActionPanelViewScroller extends FrameLayout {

    /**
     * The i-th view is paired with ActionColor.values()[i], so this order must follow the enum's
     * order, and the enum needs at least ten constants.
     */
    private static final int[] COLOR_VIEW_IDS = {R.id.actionColor1, R.id.actionColor2, R.id.actionColor3,
            R.id.actionColor4, R.id.actionColor5, R.id.actionColor6, R.id.actionColor7, R.id.actionColor8,
            R.id.actionColor9, R.id.actionColor10};

    /**
     * The folder chosen for new marks, kept for the app's run; 0 is the default folder.
     */
    private static long selectedFolderId = 0;
    /**
     * Null means no folder has been picked, and updateFolderView then shows the default folder's
     * title.
     */
    private static String selectedFolderTitle;

    /**
     * May be null; the tap handlers then do nothing, and cancel hides the panel itself.
     */
    private ActionPanelListener listener;
    private RecyclerView recyclerView;

    private View actionsContainer;
    private View clearContainer;
    private View noteContainer;
    private View removeSpanContainer;
    private TextView[] colorViews;
    private View underlineView;
    private View bookmarkView;
    private View noteView;
    private TextView folderView;
    private EditText noteEditText;
    private TextView removeSpanView;
    private View clearColorView;
    private View clearUnderlineView;
    private View clearBookmarkView;
    private View clearNoteView;
    /**
     * Every view wired through onClick is kept here, so clearListeners can detach them all.
     */
    private List<View> clickViews = new ArrayList<>();

    private int position = -1;
    /**
     * Any value above 0 counts as a stretch: (0, 5) is a stretch, while (0, 0) and (-1, -1) mean
     * whole verses.
     */
    private int selectionStart = -1;
    private int selectionEnd = -1;
    private Text model;
    /**
     * The tapped verse, which onNoteClick compares by identity with the single selected item.
     */
    private Text selectTextModel;
    private ColorUtil.ActionColor selectColor;
    private TextSpan removeSpan;
    /**
     * True while the note editor is open; it pairs each onShowFullMode with exactly one
     * onHideFullMode.
     */
    private boolean fullMode;

    public ActionPanelViewScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the panel's views into this container and wires their clicks.
     */
    public void setViewsToUse(int layoutResId) {
        // Clearing first keeps a second call from stacking a second layout and a second set of
        // click views.
        removeAllViews();
        clickViews.clear();
        View root = LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
        setBackgroundResource(ColorUtil.getBackgroundResource());

        actionsContainer = root.findViewById(R.id.actionsContainer);
        clearContainer = root.findViewById(R.id.actionClearContainer);
        noteContainer = root.findViewById(R.id.actionNoteContainer);
        removeSpanContainer = root.findViewById(R.id.actionRemoveSpanContainer);
        noteEditText = root.findViewById(R.id.actionNoteEditText);
        removeSpanView = root.findViewById(R.id.actionRemoveSpanView);
        folderView = root.findViewById(R.id.actionFolderView);

        colorViews = new TextView[COLOR_VIEW_IDS.length];
        for (int i = 0; i < COLOR_VIEW_IDS.length; i++) {
            ColorUtil.ActionColor color = ColorUtil.ActionColor.values()[i];
            colorViews[i] = root.findViewById(COLOR_VIEW_IDS[i]);
            // Each circle gets its own copy of the shape before it is recoloured.
            colorViews[i].getBackground().mutate();
            ColorUtil.prepareColorView(colorViews[i], ColorUtil.getInstance().getColorResId(color));
            // Each lambda captures its own color, so the handler needs no index lookup at tap
            // time.
            onClick(colorViews[i], v -> onColorClick(color));
        }

        // The active flag is read from model when the tap happens, so later updateModel calls
        // count.
        underlineView = onClick(root.findViewById(R.id.actionUnderlineView), v -> onToggleClick(ActionType.UNDERLINE, model != null && model.isUnderline()));
        bookmarkView = onClick(root.findViewById(R.id.actionBookmarkView), v -> onToggleClick(ActionType.BOOKMARK, model != null && model.isBookmark()));
        noteView = onClick(root.findViewById(R.id.actionNoteView), v -> onNoteClick());
        onClick(root.findViewById(R.id.actionClearView), v -> toggleClearContainer());
        onClick(root.findViewById(R.id.actionCopyView), v -> onCopyClick());
        onClick(root.findViewById(R.id.actionShareView), v -> onShareClick());
        onClick(folderView, v -> onFolderClick());
        onClick(root.findViewById(R.id.actionCloseView), v -> cancel());

        clearColorView = onClick(root.findViewById(R.id.actionClearColorView), v -> onClearTypeClick(ActionType.COLOR));
        clearUnderlineView = onClick(root.findViewById(R.id.actionClearUnderlineView), v -> onClearTypeClick(ActionType.UNDERLINE));
        clearBookmarkView = onClick(root.findViewById(R.id.actionClearBookmarkView), v -> onClearTypeClick(ActionType.BOOKMARK));
        clearNoteView = onClick(root.findViewById(R.id.actionClearNoteView), v -> onClearTypeClick(ActionType.NOTE));
        onClick(root.findViewById(R.id.actionClearAllView), v -> onClearAllClick());

        onClick(root.findViewById(R.id.actionNoteSaveView), v -> onNoteSaveClick());
        onClick(root.findViewById(R.id.actionNoteCancelView), v -> hideNoteEditor());

        onClick(removeSpanView, v -> {
            // removeSpan is null unless showRemoveSpanView set it, so a stale tap after showAdd
            // does nothing.
            if (listener != null && removeSpan != null) {
                listener.onRemoveSpan(removeSpan);
            }
        });
        onClick(root.findViewById(R.id.actionRemoveSpanCancelView), v -> cancel());

        // A freshly inflated panel shows the folder already chosen on any earlier panel, because
        // the choice is static.
        updateFolderView();
    }

    /**
     * Returns the view so that callers can store it in a field on the same line.
     */
    private View onClick(View view, OnClickListener clickListener) {
        view.setOnClickListener(clickListener);
        clickViews.add(view);
        return view;
    }

    public void setActionPanelListener(ActionPanelListener listener) {
        this.listener = listener;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * After this call taps do nothing until setViewsToUse wires the views again.
     */
    public void clearListeners() {
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews.clear();
    }

    public boolean isShow() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * True while a stretch of text inside a verse is the selection.
     */
    public boolean isSelectableMode() {
        return selectionStart > 0 || selectionEnd > 0;
    }

    /**
     * Sets the stretch (item-relative offsets); -1, -1 returns to whole verses.
     */
    public void updateSelectionPositions(int start, int end) {
        selectionStart = start;
        selectionEnd = end;
        // Refreshes the marks shown as active, because they are shown only for whole verses.
        updateStates();
    }

    /**
     * Opens the actions for the selection, anchored on the row at position; model carries the
     * marks that the selection already has.
     */
    public void showAdd(int position, Text model) {
        this.position = position;
        // Resets anything left from a remove-stretch view before the actions row is shown.
        removeSpan = null;
        hideNoteEditor();
        removeSpanContainer.setVisibility(View.GONE);
        clearContainer.setVisibility(View.GONE);
        actionsContainer.setVisibility(View.VISIBLE);
        // The model is applied before the panel becomes visible, so it never shows the previous
        // selection's marks.
        updateModel(model);
        setVisibility(View.VISIBLE);
        // A verse tapped into the selection is drawn selected at once; a stretch keeps its words.
        if (!isSelectableMode() && recyclerView != null && recyclerView.getAdapter() != null) {
            // Only the anchored row is redrawn; a stretch is left alone so its word selection is
            // kept.
            recyclerView.getAdapter().notifyItemChanged(position);
        }
        keepRowVisible(position);
    }

    public void updateModel(Text model) {
        this.model = model;
        updateStates();
    }

    public void setSelectTextModel(Text selectTextModel) {
        this.selectTextModel = selectTextModel;
    }

    /**
     * The highlight colour that the whole selection shares, or null for none.
     */
    public void updateSelectColor(ColorUtil.ActionColor selectColor) {
        this.selectColor = selectColor;
        updateStates();
    }

    /**
     * Offers to remove one marked stretch.
     */
    public void showRemoveSpanView(int position, TextSpan span) {
        this.position = position;
        removeSpan = span;
        hideNoteEditor();
        actionsContainer.setVisibility(View.GONE);
        clearContainer.setVisibility(View.GONE);
        removeSpanContainer.setVisibility(View.VISIBLE);
        // The type name is put into the action_remove_span format, for example the colour wording
        // for a COLOR span.
        removeSpanView.setText(getContext().getString(R.string.action_remove_span, getContext().getString(getSpanTypeResId(span))));
        setVisibility(View.VISIBLE);
    }

    /**
     * Closes the panel. A stretch selection ends with it, and the listener drops the cursors.
     */
    public void hide() {
        // Read before anything else, because the positions are reset further down.
        boolean selectable = isSelectableMode();
        hideNoteEditor();
        // The null check lets hide run before setViewsToUse; hideNoteEditor is already safe then,
        // because fullMode is still false.
        if (clearContainer != null) {
            clearContainer.setVisibility(View.GONE);
        }
        removeSpan = null;
        setVisibility(View.GONE);
        if (selectable) {
            selectionStart = -1;
            selectionEnd = -1;
            if (listener != null) {
                listener.onHideCursors();
            }
        }
    }

    /**
     * The listener decides how the page closes the panel; only without one does the panel hide
     * itself.
     */
    private void cancel() {
        if (listener != null) {
            listener.onActionCancel();
        } else {
            hide();
        }
    }

    private int getSpanTypeResId(TextSpan span) {
        switch (span.getActionType()) {
            case COLOR:
                return R.string.action_remove_span_color;
            case UNDERLINE:
                return R.string.action_remove_span_underline;
            case BOOKMARK:
                return R.string.action_remove_span_bookmark;
            // Any type other than COLOR, UNDERLINE or BOOKMARK, NOTE included, gets the note
            // wording.
            default:
                return R.string.action_remove_span_note;
        }
    }

    /**
     * Marks that the whole selection already has show as active and are removed on a second tap.
     * A stretch always gets a new mark, so nothing shows as active then.
     */
    private void updateStates() {
        if (colorViews == null) {
            return;
        }
        boolean whole = !isSelectableMode();
        underlineView.setActivated(whole && model != null && model.isUnderline());
        bookmarkView.setActivated(whole && model != null && model.isBookmark());
        noteView.setActivated(whole && model != null && model.isNote());
        for (int i = 0; i < colorViews.length; i++) {
            // If selectColor is values()[2], only the third circle shows a check mark; in stretch
            // mode every circle is blank.
            colorViews[i].setText(whole && selectColor == ColorUtil.ActionColor.values()[i] ? "\u2713" : "");
        }
        // The per-type clear rows only make sense for whole verses; clear-all stays, and it passes
        // the stretch positions.
        clearColorView.setVisibility(whole ? View.VISIBLE : View.GONE);
        clearUnderlineView.setVisibility(whole ? View.VISIBLE : View.GONE);
        clearBookmarkView.setVisibility(whole ? View.VISIBLE : View.GONE);
        clearNoteView.setVisibility(whole ? View.VISIBLE : View.GONE);
    }

    private void onColorClick(ColorUtil.ActionColor color) {
        if (listener == null) {
            return;
        }
        // If the whole selection shares values()[0], tapping the first circle clears COLOR and
        // tapping any other circle adds that colour; a stretch always adds.
        if (!isSelectableMode() && selectColor == color) {
            listener.onActionClearType(ActionType.COLOR);
        } else {
            listener.onActionAddColor(position, color, selectedFolderId, selectionStart, selectionEnd);
        }
    }

    private void onToggleClick(ActionType type, boolean active) {
        if (listener == null) {
            return;
        }
        // A stretch never clears, even when the verse already has the mark, so the tap adds a new
        // span instead.
        if (!isSelectableMode() && active) {
            listener.onActionClearType(type);
        } else {
            listener.onActionAddType(position, type, selectedFolderId, selectionStart, selectionEnd);
        }
    }

    private void toggleClearContainer() {
        clearContainer.setVisibility(clearContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void onClearTypeClick(ActionType type) {
        // The clear row closes before the listener call, so it is gone even if that call hides the
        // panel.
        clearContainer.setVisibility(View.GONE);
        if (listener != null) {
            listener.onActionClearType(type);
        }
    }

    private void onClearAllClick() {
        clearContainer.setVisibility(View.GONE);
        if (listener != null) {
            // Unlike the per-type clears, clear-all passes the positions, so it can clear a
            // stretch.
            listener.onActionClearTypeAll(selectionStart, selectionEnd);
        }
    }

    /**
     * The one selected verse, when it was tapped and already has a note, opens that note for
     * editing; otherwise the panel's editor writes a new note for the selection or the stretch.
     */
    private void onNoteClick() {
        if (listener == null) {
            return;
        }
        // The list is used only after the earlier tests pass, and then it must not be null.
        List selected = listener.getSelectedList();
        if (!isSelectableMode() && selectTextModel != null && selectTextModel.isNote()
                && selected.size() == 1 && selected.get(0) == selectTextModel) {
            // Kept in a local so the dialog gets this verse, whatever onActionCancel does to the
            // panel's fields.
            Text text = selectTextModel;
            listener.onActionCancel();
            NoteDialog.show(getContext(), text);
            return;
        }
        showNoteEditor();
    }

    private void showNoteEditor() {
        clearContainer.setVisibility(View.GONE);
        // The editor starts empty each time, so a cancelled draft is lost.
        noteEditText.setText("");
        noteContainer.setVisibility(View.VISIBLE);
        noteEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(noteEditText, InputMethodManager.SHOW_IMPLICIT);
        }
        // Reports the full mode only on the first opening, so repeated taps send one
        // onShowFullMode.
        if (!fullMode) {
            fullMode = true;
            if (listener != null) {
                listener.onShowFullMode();
            }
        }
    }

    private void hideNoteEditor() {
        // Returning here lets hide and showAdd call this freely, with no extra onHideFullMode.
        if (!fullMode) {
            return;
        }
        fullMode = false;
        noteContainer.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(noteEditText.getWindowToken(), 0);
        }
        if (listener != null) {
            listener.onHideFullMode();
        }
    }

    private void onNoteSaveClick() {
        // Blank or whitespace-only text is ignored, and the editor stays open.
        String note = noteEditText.getText().toString().trim();
        if (note.isEmpty() || listener == null) {
            return;
        }
        // The positions are copied before hideNoteEditor, whose onHideFullMode call can reach code
        // that changes them; the note still goes to the stretch selected when Save was tapped.
        int start = selectionStart;
        int end = selectionEnd;
        hideNoteEditor();
        listener.onActionAddNote(position, note, selectedFolderId, start, end);
    }

    /**
     * The selected verses as ShareTextUtil writes them.
     */
    private String getSelectedText() {
        if (listener == null) {
            return "";
        }
        // The list is raw, so its elements are cast to Text without checking.
        return ShareTextUtil.prepareText((List<Text>) listener.getSelectedList());
    }

    private void onCopyClick() {
        String text = getSelectedText();
        // With nothing to copy, the panel stays open and nothing reaches the clipboard.
        if (text.isEmpty()) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(getContext().getString(R.string.app_name), text));
        Toast.makeText(getContext(), R.string.copied, Toast.LENGTH_SHORT).show();
        // The listener is not null here, because getSelectedText returns an empty string without
        // one.
        listener.onActionCancel();
    }

    private void onShareClick() {
        String text = getSelectedText();
        if (text.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser lets the reader pick the app that receives the text.
        getContext().startActivity(Intent.createChooser(intent, getContext().getString(R.string.action_share)));
        listener.onActionCancel();
    }

    private void onFolderClick() {
        // The folders are read again on every tap, so newly created folders appear.
        List<Folder> folders = ((FolderDBService) DaoServiceFactory.getInstance().getService(FolderDBService.class)).readAll();
        PopupMenu popupMenu = new PopupMenu(getContext(), folderView);
        for (int i = 0; i < folders.size(); i++) {
            // The item id is the list index, which the click handler uses to find the folder.
            popupMenu.getMenu().add(0, i, i, folders.get(i).getTitle());
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            Folder folder = folders.get(item.getItemId());
            // A folder with no server_id maps to 0, the default folder.
            selectedFolderId = folder.getServer_id() != null ? folder.getServer_id() : 0;
            selectedFolderTitle = folder.getTitle();
            updateFolderView();
            return true;
        });
        popupMenu.show();
    }

    private void updateFolderView() {
        String title = selectedFolderTitle != null ? selectedFolderTitle : getContext().getString(R.string.default_folder_title);
        folderView.setText(getContext().getString(R.string.action_folder, title));
    }

    /**
     * Scrolls the list so that the anchored row is not hidden under the panel once it is laid out.
     */
    private void keepRowVisible(int position) {
        if (recyclerView == null) {
            return;
        }
        // Posted so that the check runs after layout, when the panel and row heights are real.
        post(() -> {
            // The panel may have been hidden, or the list changed, before the post runs.
            if (recyclerView == null || !isShow() || recyclerView.getLayoutManager() == null) {
                return;
            }
            View row = recyclerView.getLayoutManager().findViewByPosition(position);
            // A row that is not laid out, for example one scrolled off screen, is left alone.
            if (row == null) {
                return;
            }
            int[] panelLocation = new int[2];
            int[] rowLocation = new int[2];
            getLocationOnScreen(panelLocation);
            row.getLocationOnScreen(rowLocation);
            int panelTop = panelLocation[1];
            int panelBottom = panelTop + getHeight();
            int rowTop = rowLocation[1];
            int rowBottom = rowTop + row.getHeight();
            // With the panel at 100 to 400, a row at 300 to 360 overlaps and is scrolled, while a
            // row at 400 to 460 is left as it is.
            if (rowBottom <= panelTop || rowTop >= panelBottom) {
                return;
            }
            int[] listLocation = new int[2];
            recyclerView.getLocationOnScreen(listLocation);
            // With the panel in the upper half of the list and covering 100 to 400, a row at 300
            // to 360 gives dy -100, so the row drops to just below the panel; with the panel
            // lower, covering 1500 to 1900, a row at 1450 to 1550 gives dy 50, so it rises to end
            // at the panel's top.
            boolean panelOnTop = panelTop - listLocation[1] < recyclerView.getHeight() / 2;
            recyclerView.smoothScrollBy(0, panelOnTop ? rowTop - panelBottom : rowBottom - panelTop);
        });
    }
}

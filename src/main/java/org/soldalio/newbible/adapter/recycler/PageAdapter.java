package org.soldalio.newbible.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.soldalio.newbible.adapter.holder.TextPageViewHolder;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.view.MarkerSpanTextView;

import santa.biblia.reina.valera.gratis.R;

/**
 * The rows of one reading page, in order: headings and verses. Verses are selected by their rank;
 * the selection keeps the order in which the verses were chosen, so the last one chosen anchors
 * the action panel. The setSelectionAction* methods mark or clear the selected verses in memory;
 * the caller saves them.
 */
public class PageAdapter extends BaseRecyclerViewAdapter<Text, TextPageViewHolder> {

    private List<Text> models;
    private final Set<Integer> selectedSet = new LinkedHashSet<>();
    private final MarkerSpanTextView.MarkerSpanTextViewListener markerListener;

    public PageAdapter(List<Text> models, OnItemClickListener listener, MarkerSpanTextView.MarkerSpanTextViewListener markerListener) {
        super(listener);
        this.models = models != null ? models : new ArrayList<>();
        this.markerListener = markerListener;
    }

    public void setTextList(List<Text> models) {
        this.models = models != null ? models : new ArrayList<>();
    }

    @Override
    protected TextPageViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new TextPageViewHolder(v, markerListener);
    }

    @Override
    public void onBindViewHolder(@NonNull TextPageViewHolder holder, int position) {
        Text text = getModel(position);
        holder.setPosition(position);
        holder.updateSelectionState(text != null && isSelect(text.getRank()));
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.item_page_text;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Null outside the list.
     */
    @Override
    public Text getModel(int position) {
        if (position < 0 || position >= models.size()) {
            return null;
        }
        return models.get(position);
    }

    /**
     * The position of the text with this id, or -1.
     */
    public int getPositionById(long id) {
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getId() != null && models.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    private int getPositionByRank(int rank) {
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getRank() != null && models.get(i).getRank() == rank) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The text of the given rank, or null when the page has none.
     */
    public Text getModelBySelectRank(int rank) {
        return getModel(getPositionByRank(rank));
    }

    public void clear() {
        models = new ArrayList<>();
        selectedSet.clear();
    }

    //----------------------------- selection

    /**
     * The live set of selected ranks.
     */
    public Set<Integer> getSelectedSet() {
        return selectedSet;
    }

    public boolean isEmptySelectedSet() {
        return selectedSet.isEmpty();
    }

    public boolean isSelect(int rank) {
        return selectedSet.contains(rank);
    }

    public boolean isSelectByPosition(int position) {
        Text text = getModel(position);
        return text != null && isSelect(text.getRank());
    }

    /**
     * Selects the rank, or unselects it when it was selected.
     */
    public void onItemClickEvent(int rank) {
        if (!selectedSet.remove(rank)) {
            selectedSet.add(rank);
        }
    }

    public void clearSelectSet() {
        clearSelectSet(true);
    }

    public void clearSelectSet(boolean notify) {
        selectedSet.clear();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    private int getLastSelectRank() {
        int last = -1;
        for (Integer rank : selectedSet) {
            last = rank;
        }
        return last;
    }

    /**
     * The position of the verse selected last, or -1 with nothing selected.
     */
    public int getLastSelectPosition() {
        return selectedSet.isEmpty() ? -1 : getPositionByRank(getLastSelectRank());
    }

    public Text getLastSelectModel() {
        return getModel(getLastSelectPosition());
    }

    /**
     * The selected texts in page order.
     */
    public List<Text> getSelectedList() {
        List<Text> result = new ArrayList<>();
        for (Text text : models) {
            if (text.getRank() != null && selectedSet.contains(text.getRank())) {
                result.add(text);
            }
        }
        return result;
    }

    /**
     * What the selection carries, for the action panel: a text with the id, rank and place of the
     * verse selected last, marked with each kind of mark that any selected verse has (the colour
     * and note of the last such verse). Null with nothing selected.
     */
    public Text getActionModel() {
        Text last = getLastSelectModel();
        if (last == null) {
            return null;
        }
        Text model = new Text();
        model.setId(last.getId());
        model.setRank(last.getRank());
        model.setPosition(last.getPosition());
        model.setChapter_id(last.getChapter_id());
        model.setChapter_num(last.getChapter_num());
        model.setText(last.getText());
        model.setTextSpanList(last.getTextSpanList());
        model.clearBookmark();
        model.clearColor();
        model.clearNote();
        model.clearUnderline();
        for (Text text : getSelectedList()) {
            if (text.isBookmark()) {
                model.setBookmark(text.getBookmark());
            }
            if (text.isHighlight()) {
                model.setHighlight(text.getHighlight());
            }
            if (text.isNote()) {
                model.setNote(text.getNote());
            }
            if (text.isUnderline()) {
                model.setUnderline(text.getUnderline());
            }
        }
        return model;
    }

    /**
     * The colour that every selected verse is highlighted in, or null when they differ or one has
     * none.
     */
    public ColorUtil.ActionColor getSelectColor() {
        Integer highlight = null;
        for (Text text : getSelectedList()) {
            if (!text.isHighlight() || (highlight != null && !highlight.equals(text.getHighlight()))) {
                return null;
            }
            highlight = text.getHighlight();
        }
        return highlight == null ? null : ColorUtil.getColorByPosition(highlight);
    }

    //----------------------------- marks on the selected verses

    public void setSelectionActionClearAll() {
        for (Text text : getSelectedList()) {
            text.clearBookmark();
            text.clearColor();
            text.clearNote();
            text.clearUnderline();
        }
    }

    public void setSelectionActionClearType(ActionType type) {
        for (Text text : getSelectedList()) {
            switch (type) {
                case BOOKMARK:
                    text.clearBookmark();
                    break;
                case COLOR:
                    text.clearColor();
                    break;
                case NOTE:
                    text.clearNote();
                    break;
                case UNDERLINE:
                    text.clearUnderline();
                    break;
            }
        }
    }

    /**
     * Bookmarks or underlines the selected verses into the folder (a folder's server_id, 0 the
     * default folder). A note or colour needs its value: see the setters below.
     */
    public void setSelectionActionAddType(ActionType type, long folderId) {
        long now = System.currentTimeMillis();
        for (Text text : getSelectedList()) {
            switch (type) {
                case BOOKMARK:
                    text.setBookmark(1);
                    text.setBookmark_date(now);
                    text.setBookmark_folder_id(folderId);
                    break;
                case UNDERLINE:
                    text.setUnderline(1);
                    text.setUnderline_date(now);
                    text.setUnderline_folder_id(folderId);
                    break;
                default:
                    break;
            }
        }
    }

    public void setSelectionActionAddColor(ColorUtil.ActionColor color, long folderId) {
        long now = System.currentTimeMillis();
        for (Text text : getSelectedList()) {
            text.setHighlight(color.ordinal());
            text.setHighlight_date(now);
            text.setHighlight_folder_id(folderId);
        }
    }

    public void setSelectionActionAddNote(String note, long folderId) {
        long now = System.currentTimeMillis();
        for (Text text : getSelectedList()) {
            text.setNote(note);
            text.setNote_date(now);
            text.setNote_folder_id(folderId);
        }
    }
}

/*
 * Base for dictionary lists that load models in pieces: the row count comes from modelsCount,
 * which may exceed the loaded list, and getModel returns null for positions past it. It also holds
 * copy mode and a set of selected model ids, which subclasses fill and turn into text through
 * addAllSelected and getSelected. Rows whose holder is a BackgroundHolder get alternating
 * backgrounds on bind.
 */
package org.soldalio.newbible.adapter.recycler.dictionary;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.soldalio.newbible.adapter.holder.dictionary.BackgroundHolder;
import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.util.Settings;

import santa.biblia.reina.valera.gratis.R;

public abstract class DictionaryDynamicRecyclerViewAdapter<M> extends BaseRecyclerViewAdapter {
    private boolean copyMode = false;
    private Set<Long> copySelected;
    protected List<M> models;
    /**
     * Reported as the item count; set from the list size by setModels, or directly by
     * setModelsCount.
     */
    private int modelsCount;

    public DictionaryDynamicRecyclerViewAdapter(int modelsCount, OnItemClickListener listener) {
        super(listener);
        this.modelsCount = modelsCount;
        models = new ArrayList<>();
        copySelected = new HashSet<>();
    }

    public void clearModels() {
        // Passing null also empties the current list in place and resets the count to 0.
        setModels(null);
    }

    public void setModelsCount(int count) {
        this.modelsCount = count;
    }

    public void setModels(List<M> models) {
        // The old list is cleared in place, so a list passed to an earlier call is emptied too,
        // unless it is the one passed again.
        if (this.models != null && this.models != models)
            this.models.clear();
        if (models == null) {
            this.models = new ArrayList<>();
            modelsCount = 0;

        } else {
            // The caller's list is kept as is, and later addModels calls append to that same list.
            this.models = models;
            modelsCount = this.models.size();
        }
    }

    @Override
    public M getModel(int adapterPosition) {
        // Positions past the loaded models give null.
        if (adapterPosition >= models.size()) return null;
        else return models.get(adapterPosition);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof BackgroundHolder) {
            updateBackground((BackgroundHolder) holder, position);
        }
    }

    protected void updateBackground(BackgroundHolder h, int position) {
        // Alternates by 1-based row: position 1 gets the alternate drawable, day or night variant
        // per Settings, while positions 0 and 2 use the settings color.
        if ((position + 1) % 2 == 0) {
            h.updateBackground(Settings.getInstance().isDayMode() ? R.drawable.word_selector2 : R.drawable.word_selector2_n);
        } else h.setSettingsBgColor();
    }

    public boolean isCopyMode() {
        return copyMode;
    }

    public void setCopyMode(boolean copyMode) {
        this.copyMode = copyMode;
        // Entering or leaving copy mode always drops the previous selection.
        clearSelected();
    }

    public boolean isSelected(long id) {
        return copySelected.contains(id);
    }

    public void addSelected(long id) {
        copySelected.add(id);
    }

    public void removeSelected(long id) {
        copySelected.remove(id);
    }

    public void clearSelected() {
        copySelected.clear();
    }

    public int getSelectedCount() {
        return copySelected.size();
    }

    public boolean isSelectAll() {
        // True when the selection count equals the loaded model count; the ids themselves are not
        // checked against the list.
        return copySelected.size() == models.size();
    }

    /**
     * No-op here; subclasses that know their model ids override it.
     */
    public void addAllSelected() {
    }

    public Set<Long> getSelectedIds() {
        // Returns the live set, so changes made by the caller alter the selection.
        return copySelected;
    }

    public String getSelected() {
        // Subclasses override this to build the copied text; the base gives an empty string.
        return "";
    }

    @Override
    public int getItemCount() {
        return modelsCount;
    }

    public void addModels(List<M> models) {
        this.models.addAll(models);
    }

    public int getRealItemCount() {
        // Counts loaded models, unlike getItemCount, which reports modelsCount.
        return models.size();
    }
}

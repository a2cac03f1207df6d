/*
 * Shows one verse found in a search, with highlighted search terms, marker spans and an optional
 * selection checkbox for copying. The constructor wires the marker listener into the text view,
 * keeps the copy listener and the search models, then colours the text and divider by night mode.
 * Binding a Text model sets the position, the span models and the text built from the model and
 * the search models. A separate updateView call shows or hides the checkbox and routes user
 * toggles to the copy listener with the verse id and adapter position.
 */
package org.soldalio.newbible.adapter.holder.dictionary;

import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.listener.OnCopyItemListener;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.SettingsTextStyleUtil;
import org.soldalio.newbible.util.ShareTextUtil;
import org.soldalio.newbible.view.MarkerSpanTextView;

import santa.biblia.reina.valera.gratis.R;

public class ChapterWordViewHolder extends ChapterBaseViewHolder implements BackgroundHolder {
    @BindView(R.id.textTextView)
    protected MarkerSpanTextView textTextView;
    @BindView(R.id.selectCheckBox)
    protected CheckBox selectCheckBox;
    @BindView(R.id.divider)
    protected View divider;

    /**
     * Never null after init; a null argument is replaced by an empty list, so the text builder
     * always receives a list.
     */
    private List searchModels;
    /**
     * Set on every bind and read later by the checkbox callback, so a toggle reports the verse
     * currently shown.
     */
    private Text mModel;

    private OnCopyItemListener onCopyItemListener;

    public ChapterWordViewHolder(View view, List searchModels, MarkerSpanTextView.OnMarkerSimpleListener listener, OnCopyItemListener copyItemListener) {
        super(view);
        init(searchModels, listener, copyItemListener);
        prepareMode();
    }

    private void init(List searchModels, MarkerSpanTextView.OnMarkerSimpleListener listener, OnCopyItemListener copyItemListener) {
        textTextView.setSimpleListener(listener);
        this.onCopyItemListener = copyItemListener;
        this.searchModels = searchModels;
        if (searchModels == null) {
            this.searchModels = new ArrayList();
        }
    }

    private void prepareMode() {
        int t;
        int d;
        // Checks isNightMode, so the night colours apply only when that setting is true and the
        // day colours apply in every other case.
        if (Settings.getInstance().isNightMode()) {
            t = R.color.word_list_text_n;
            d = R.color.chapter_list_divider_n;
        } else {
            t = R.color.word_list_text;
            d = R.color.chapter_list_divider;
        }
        textTextView.setTextColor(itemView.getContext().getResources().getColorStateList(t));
        divider.setBackgroundResource(d);
    }

    @Override
    public void updateView(Object model) {
        mModel = (Text) model;
        // Cleared first so a null model leaves the row empty rather than showing the previous
        // verse.
        textTextView.setText("");
        if (mModel == null) {
            return;
        }
        SettingsTextStyleUtil.prepareSettingsText(textTextView);
        textTextView.updatePosition(getAdapterPosition());
        textTextView.setSpanModels(mModel.getTextSpanList());
        textTextView.setText(ShareTextUtil.getChapterWordText(mModel, searchModels));
    }

    public void updateView(boolean visible, boolean checked) {
        // The listener is removed before setChecked, so restoring the saved state on rebinding
        // does not report a toggle to the copy listener.
        selectCheckBox.setOnCheckedChangeListener(null);
        if (visible) {
            selectCheckBox.setVisibility(View.VISIBLE);
            selectCheckBox.setChecked(checked);
            selectCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (onCopyItemListener == null) {
                    return;
                }
                // Fires only for changes made after the new listener is attached, that is, user
                // toggles.
                onCopyItemListener.onCopySelectItem(isChecked, mModel.getId(), getAdapterPosition());
            });
        } else {
            // Unchecked while the old listener is already detached, so hiding the box triggers no
            // copy callback.
            selectCheckBox.setChecked(false);
            selectCheckBox.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateBackground(int colorId) {
        itemView.setBackgroundResource(colorId);
    }

    @Override
    public void setSettingsBgColor() {
        itemView.setBackgroundColor(Settings.getInstance().getPageBgColor());
    }

}

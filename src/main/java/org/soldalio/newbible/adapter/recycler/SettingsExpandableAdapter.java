/*
 * Builds an expandable settings list of three sections, each holding exactly one SettingsBodyItem
 * whose layout resource also serves as that row's view type. getChildViewType hands that layout id
 * to onCreateChildViewHolder, which inflates it and picks the holder class by comparing it with
 * the colour and audio layouts; every child holder shares one SettingsHolderListener.
 * isColorSection and getSoundPosition find a section by its body layout, not by a fixed index, so
 * they still work if the order in create() changes. All sections start collapsed, and each title
 * row redraws its arrow from the expansion state.
 */
package org.soldalio.newbible.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.soldalio.newbible.adapter.holder.SettingsAudioViewHolder;
import org.soldalio.newbible.adapter.holder.SettingsChildViewHolder;
import org.soldalio.newbible.adapter.holder.SettingsColorViewHolder;
import org.soldalio.newbible.adapter.holder.SettingsFontViewHolder;
import org.soldalio.newbible.adapter.holder.SettingsHolderListener;
import org.soldalio.newbible.model.SettingsBodyItem;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;

import santa.biblia.reina.valera.gratis.R;

/**
 * The settings sections (text, colours, audio), each a title that expands to its one body row.
 * A body row's view type is its layout.
 */
public class SettingsExpandableAdapter extends ExpandableRecyclerAdapter<SettingsExpandableAdapter.Section,
        SettingsBodyItem, SettingsExpandableAdapter.SectionViewHolder, SettingsChildViewHolder> {
    private final SettingsHolderListener settingsHolderListener;

    /**
     * Private, so create() is the only way to build the adapter with its fixed sections.
     */
    private SettingsExpandableAdapter(List<Section> sections, SettingsHolderListener settingsHolderListener) {
        super(sections);
        this.settingsHolderListener = settingsHolderListener;
    }

    public static SettingsExpandableAdapter create(SettingsHolderListener settingsHolderListener) {
        // The order of the adds sets the parent positions: text 0, colour 1, audio 2, so
        // getSoundPosition returns 2 for this list.
        List<Section> sections = new ArrayList<>();
        sections.add(new Section(R.string.settings_section_text, R.layout.item_settings_font));
        sections.add(new Section(R.string.settings_section_color, R.layout.item_settings_color));
        sections.add(new Section(R.string.settings_section_audio, R.layout.item_settings_audio));
        return new SettingsExpandableAdapter(sections, settingsHolderListener);
    }

    public boolean isColorSection(int parentPosition) {
        // Gives false for a position out of range, because getBodyLayout returns 0 there and an
        // Android resource id is never 0.
        return getBodyLayout(parentPosition) == R.layout.item_settings_color;
    }

    /**
     * The audio section's parent position, or -1 when there is none.
     */
    public int getSoundPosition() {
        for (int i = 0; i < getParentList().size(); i++) {
            if (getBodyLayout(i) == R.layout.item_settings_audio) return i;
        }
        return -1;
    }

    private int getBodyLayout(int parentPosition) {
        // Reads only the first child, which is enough because every Section is built with a single
        // body item; 0 stands for a position out of range.
        if (parentPosition < 0 || parentPosition >= getParentList().size()) return 0;
        return getParentList().get(parentPosition).getChildList().get(0).getLayoutResId();
    }

    @Override
    public int getChildViewType(int parentPosition, int childPosition) {
        // The child's layout id becomes the viewType that onCreateChildViewHolder receives and
        // inflates directly.
        return getParentList().get(parentPosition).getChildList().get(childPosition).getLayoutResId();
    }

    @NonNull
    @Override
    public SectionViewHolder onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType) {
        // Every title row uses the same section layout, so the parent viewType is not consulted.
        View v = LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.item_settings_section, parentViewGroup, false);
        return new SectionViewHolder(v);
    }

    @NonNull
    @Override
    public SettingsChildViewHolder onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType) {
        View v = LayoutInflater.from(childViewGroup.getContext()).inflate(viewType, childViewGroup, false);
        SettingsChildViewHolder holder;
        // Any other viewType, the font layout included, falls through to SettingsFontViewHolder.
        if (viewType == R.layout.item_settings_color) {
            holder = new SettingsColorViewHolder(v);
        } else if (viewType == R.layout.item_settings_audio) {
            holder = new SettingsAudioViewHolder(v);
        } else {
            holder = new SettingsFontViewHolder(v);
        }
        // The listener is set once, at creation, so a recycled holder keeps it across later binds.
        holder.setSettingsHolderListener(settingsHolderListener);
        return holder;
    }

    @Override
    public void onBindParentViewHolder(@NonNull SectionViewHolder parentViewHolder, int parentPosition, @NonNull Section parent) {
        parentViewHolder.bind(parent);
    }

    @Override
    public void onBindChildViewHolder(@NonNull SettingsChildViewHolder childViewHolder, int parentPosition, int childPosition, @NonNull SettingsBodyItem child) {
        // The holder refreshes its controls from the body item each time it is bound.
        childViewHolder.updateView(child);
    }

    /**
     * A section: its title and its body.
     */
    public static class Section implements Parent<SettingsBodyItem> {
        /**
         * A string resource id; SectionViewHolder.bind reads this field directly, as nested
         * classes share private access.
         */
        private final int titleResId;
        private final List<SettingsBodyItem> children;

        Section(int titleResId, int bodyLayoutResId) {
            this.titleResId = titleResId;
            // singletonList gives a fixed list of one item, which the single-child reads in
            // getBodyLayout rely on.
            this.children = Collections.singletonList(new SettingsBodyItem(bodyLayoutResId));
        }

        @Override
        public List<SettingsBodyItem> getChildList() {
            return children;
        }

        @Override
        public boolean isInitiallyExpanded() {
            return false;
        }
    }

    /**
     * A section title; a tap expands or collapses the section, and the arrow shows which.
     */
    public static class SectionViewHolder extends ParentViewHolder<Section, SettingsBodyItem> {
        private final TextView titleTextView;
        private final TextView arrowTextView;

        SectionViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.titleTextView);
            arrowTextView = itemView.findViewById(R.id.arrowTextView);
            // The title colour is chosen once, from the day or night mode in force when the holder
            // is created, and is not changed by bind.
            boolean day = Settings.getInstance().isDayMode();
            ColorUtil.getInstance().setTextColor(titleTextView, day ? R.color.settings_value : R.color.settings_value_n);
        }

        void bind(Section section) {
            titleTextView.setText(section.titleResId);
            // bind redraws the arrow from the holder's current expansion state, because a recycled
            // holder may still show the arrow of the section it held before.
            updateArrow(isExpanded());
        }

        @Override
        public void onExpansionToggled(boolean expanded) {
            // Lets the library handle the toggle first, then redraws the arrow from isExpanded()
            // rather than from the argument.
            super.onExpansionToggled(expanded);
            updateArrow(isExpanded());
        }

        private void updateArrow(boolean expanded) {
            // One glyph marks an expanded section, the other a collapsed one.
            arrowTextView.setText(expanded ? "\u25B2" : "\u25BC");
        }
    }
}

/*
 * Shows the settings screen as an expandable list of setting sections above a preview panel, and
 * the preview is refreshed whenever a setting changes. onCreate keeps the saved bundle and reads
 * the saved list scroll state from it. initActions then inflates the preview, builds the adapter
 * and restores the scroll position and the expanded sections. If the arguments ask for it,
 * initActions also opens and scrolls to the sound section. onSaveInstanceState writes the same key
 * that onCreate reads, plus the adapter's own state.
 */
package org.soldalio.newbible.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;

import org.soldalio.newbible.adapter.holder.SettingsHolderListener;
import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.adapter.recycler.SettingsExpandableAdapter;
import org.soldalio.newbible.view.holder.SettingsExampleHolder;

import santa.biblia.reina.valera.gratis.R;

public class SettingsFragment extends BaseFragment {
    private SettingsExpandableAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Kept from onCreate so initActions can later restore the adapter's expanded sections; it is
     * null on a first creation.
     */
    private Bundle savedInstanceState;
    /**
     * Scroll state read in onCreate under "layoutManagerStateSettings"; it stays null when nothing
     * was saved.
     */
    private Parcelable layoutManagerState;
    private SettingsExampleHolder settingsExampleHolder;
    @BindView(R.id.exampleRelativeLayout)
    RelativeLayout exampleRelativeLayout;
    @BindView(R.id.settingsView)
    RelativeLayout settingsView;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        if (savedInstanceState != null) layoutManagerState = savedInstanceState.getParcelable("layoutManagerStateSettings");
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_settings;
    }

    @Override
    protected void initActions() {
        mToolbar.setTitle(R.string.settings_title);
        divider.setBackgroundResource(settings.isDayMode() ? R.color.content_divider : R.color.divider_n);
        // A missing arguments bundle or a missing key both give false, so the list opens without
        // scrolling.
        boolean scrollToSoundSettings = getArguments() != null && getArguments().getBoolean("scrollToSoundSettings", false);
        // The panel is inflated with the container as parent so its layout params resolve, but
        // attachToRoot is false; the next line adds it explicitly.
        View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.panel_settings_example, this.exampleRelativeLayout, false);
        exampleRelativeLayout.addView(view);
        // The holder is created only after the panel is in the container, so it wraps the inflated
        // preview views.
        this.settingsExampleHolder = new SettingsExampleHolder(exampleRelativeLayout);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        BaseRecyclerViewAdapter.addTopSpaceDecoration(recyclerView, getDimenPixelSize(R.dimen.indent_large));
        BaseRecyclerViewAdapter.addButtonSpaceDecoration(recyclerView, getDimenPixelSize(R.dimen.indent_large));

        // Each settings change goes to the preview holder, and a tap on the TTS device row opens
        // the system text-to-speech screen.
        adapter = SettingsExpandableAdapter.create(new SettingsHolderListener() {
            @Override
            public void onSettingsChange() {
                settingsExampleHolder.onSettingsChange();
            }

            @Override
            public void onSettingsChange(boolean onlyTextColor) {
                SettingsFragment.this.settingsExampleHolder.onSettingsChange(onlyTextColor);
            }

            @Override
            public void onTtsDeviceSettingsViewClick() {
                onOpenTTSDeviceSettingsScreen();
            }
        });
        adapter.setExpandCollapseListener(new ExpandableRecyclerAdapter.ExpandCollapseListener() {
            @Override
            public void onParentExpanded(int parentPosition) {

            }

            @Override
            public void onParentCollapsed(int parentPosition) {
                // When the colour section collapses, the preview is refreshed with the current
                // day-mode flag passed as the boolean argument.
                if (adapter.isColorSection(parentPosition)) {
                    settingsExampleHolder.onSettingsChange(settings.isDayMode());
                }
            }
        });

        recyclerView.setAdapter(adapter);
        // Scroll state is applied only after the adapter is attached, so the saved position refers
        // to the restored items.
        if (layoutManagerState != null) layoutManager.onRestoreInstanceState(layoutManagerState);
        if (savedInstanceState != null) adapter.onRestoreInstanceState(savedInstanceState);
        // This runs after both restores, so when the flag is set it overrides the restored scroll
        // position.
        scrollToSoundSettings(scrollToSoundSettings);
    }

    private void scrollToSoundSettings(boolean scroll) {
        if (scroll) {
            int soundPosition = adapter.getSoundPosition();
            // A negative position means the adapter has no sound section, and then nothing is
            // expanded or scrolled.
            if (soundPosition >= 0) {
                adapter.expandParent(soundPosition);
                recyclerView.scrollToPosition(soundPosition);
            }
        }
    }

    /**
     * Sends the system TTS settings action in a new task; any failure, such as no activity
     * handling the action, is swallowed and the screen stays as it is.
     */
    private void onOpenTTSDeviceSettingsScreen() {
        try {
            Intent intent = new Intent();
            intent.setAction("com.android.settings.TTS_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState == null)
            outState = new Bundle();
        // Before initActions has run, the state restored in onCreate is kept.
        outState.putParcelable("layoutManagerStateSettings", layoutManager != null ? layoutManager.onSaveInstanceState() : layoutManagerState);
        super.onSaveInstanceState(outState);
        // The adapter exists only once initActions has run, so an earlier save stores just the
        // scroll state.
        if (adapter != null) adapter.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // The holder is null if initActions never ran.
        if (this.settingsExampleHolder != null) this.settingsExampleHolder.onDestroy();
        super.onDestroy();
    }

    @Override
    protected int getFragmentTheme() {
        return R.style.SettingsFragment;
    }
}

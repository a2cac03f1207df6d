/*
 * Base of the settings section bodies. It binds the row's views when built and holds the shared
 * Settings instance for subclasses. It forwards a row's change to an optional
 * SettingsHolderListener.
 */
package org.soldalio.newbible.adapter.holder;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.soldalio.newbible.event.SettingsChangeEvent;
import org.soldalio.newbible.model.SettingsBodyItem;
import org.soldalio.newbible.util.Settings;

/**
 * The body of one settings section. A row saves each change itself and then calls
 * onSettingsChange, which posts SettingsChangeEvent (so the reading page redraws) and tells the
 * screen.
 */
public abstract class SettingsChildViewHolder extends ChildViewHolder<SettingsBodyItem> {
    protected Settings settings = Settings.getInstance();
    /**
     * Optional. While it is null, the event is still posted but the screen is not told.
     */
    private SettingsHolderListener settingsHolderListener;

    public SettingsChildViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public abstract void updateView(SettingsBodyItem settingsBodyItem);

    public void setSettingsHolderListener(SettingsHolderListener settingsHolderListener) {
        this.settingsHolderListener = settingsHolderListener;
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    protected void onSettingsChange() {
        EventBus.getDefault().post(new SettingsChangeEvent());
        if (settingsHolderListener != null) settingsHolderListener.onSettingsChange();
    }

    /**
     * Works like onSettingsChange, but tells the screen which mode's colours to preview.
     */
    protected void onSettingsColorChange(boolean dayMode) {
        EventBus.getDefault().post(new SettingsChangeEvent());
        if (settingsHolderListener != null) settingsHolderListener.onSettingsChange(dayMode);
    }

    /**
     * Only forwards the tap. No event is posted, since no setting changed.
     */
    protected void onTtsDeviceSettingsViewClick() {
        if (settingsHolderListener != null) settingsHolderListener.onTtsDeviceSettingsViewClick();
    }
}

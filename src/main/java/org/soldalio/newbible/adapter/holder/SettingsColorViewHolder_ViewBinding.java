/*
 * Connects SettingsColorViewHolder's fields to the views in its item layout by id, and clears them
 * on unbind. Each lookup throws if its view is missing or, for the typed fields, is not of the
 * expected class. The holder's constructor uses dayTitle, nightTitle and both tab containers right
 * after super(itemView), so these fields must already be assigned by then.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.soldalio.newbible.view.SettingsColorSeekBarView;

import santa.biblia.reina.valera.gratis.R;

public class SettingsColorViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound; it is null once unbind has run.
     */
    private SettingsColorViewHolder target;

    public SettingsColorViewHolder_ViewBinding(SettingsColorViewHolder target, View source) {
        this.target = target;

        // The four pickers are cast to SettingsColorSeekBarView, so a layout that uses another
        // view class for these ids fails here.
        target.settingsTextColorContainerDay = Utils.findRequiredViewAsType(source, R.id.settingsTextColorContainerDay, "field 'settingsTextColorContainerDay'", SettingsColorSeekBarView.class);
        target.settingsBgColorContainerDay = Utils.findRequiredViewAsType(source, R.id.settingsBgColorContainerDay, "field 'settingsBgColorContainerDay'", SettingsColorSeekBarView.class);
        target.settingsTextColorContainerNight = Utils.findRequiredViewAsType(source, R.id.settingsTextColorContainerNight, "field 'settingsTextColorContainerNight'", SettingsColorSeekBarView.class);
        target.settingsBgColorContainerNight = Utils.findRequiredViewAsType(source, R.id.settingsBgColorContainerNight, "field 'settingsBgColorContainerNight'", SettingsColorSeekBarView.class);
        target.dayContainer = Utils.findRequiredView(source, R.id.dayContainer, "field 'dayContainer'");
        target.dayTitle = Utils.findRequiredViewAsType(source, R.id.dayTitle, "field 'dayTitle'", TextView.class);
        target.dayIndicator = Utils.findRequiredView(source, R.id.dayIndicator, "field 'dayIndicator'");
        target.dayView = Utils.findRequiredView(source, R.id.dayView, "field 'dayView'");
        target.nightContainer = Utils.findRequiredView(source, R.id.nightContainer, "field 'nightContainer'");
        target.nightTitle = Utils.findRequiredViewAsType(source, R.id.nightTitle, "field 'nightTitle'", TextView.class);
        target.nightIndicator = Utils.findRequiredView(source, R.id.nightIndicator, "field 'nightIndicator'");
        target.nightView = Utils.findRequiredView(source, R.id.nightView, "field 'nightView'");
    }

    @Override
    public void unbind() {
        SettingsColorViewHolder target = this.target;
        // Unbinding twice throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field bound above is nulled so the holder no longer references the layout.
        target.settingsTextColorContainerDay = null;
        target.settingsBgColorContainerDay = null;
        target.settingsTextColorContainerNight = null;
        target.settingsBgColorContainerNight = null;
        target.dayContainer = null;
        target.dayTitle = null;
        target.dayIndicator = null;
        target.dayView = null;
        target.nightContainer = null;
        target.nightTitle = null;
        target.nightIndicator = null;
        target.nightView = null;
    }
}

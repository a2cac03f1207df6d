package org.soldalio.newbible.view.holder;

import android.view.View;
import android.widget.TextView;

import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.SettingsTextStyleUtil;
import org.soldalio.newbible.util.SettingsTextUtil;
import org.soldalio.newbible.util.SpannedUtil;

import santa.biblia.reina.valera.gratis.R;

/**
 * Live preview of the reading settings: a verse in the chosen typeface, size, line spacing, red
 * letters and italics, on the page colours of a mode.
 */
public class SettingsExampleHolder {
    /**
     * John 3:16 (Reina-Valera 1909), marked up as the verses are: red letters and an italic word.
     */
    private static final String EXAMPLE_HTML = "<FONT COLOR=\"#bf360c\">Porque de tal manera amó Dios al mundo, "
            + "que ha dado <EM>á su</EM> Hijo unigénito, para que todo aquel que en él cree, no se pierda, "
            + "mas tenga vida eterna.</FONT>";

    private View container;
    private TextView exampleTitleTextView;
    private TextView exampleTextView;

    public SettingsExampleHolder(View container) {
        this.container = container;
        exampleTitleTextView = container.findViewById(R.id.exampleTitleTextView);
        exampleTextView = container.findViewById(R.id.exampleTextView);
        onSettingsChange();
    }

    public void onSettingsChange() {
        onSettingsChange(Settings.getInstance().isDayMode());
    }

    /**
     * Shows the preview in the colours of the given mode (true = day).
     */
    public void onSettingsChange(boolean dayMode) {
        if (container == null) return;
        Settings settings = Settings.getInstance();
        container.setBackgroundColor(dayMode ? settings.getPageBgColorDay() : settings.getPageBgColorNight());
        exampleTextView.setText(SpannedUtil.fromHtml(SettingsTextUtil.prepareText(EXAMPLE_HTML)));
        SettingsTextStyleUtil.prepareSettingsText(exampleTextView, dayMode);
        exampleTitleTextView.setTextColor(dayMode ? settings.getTextColorDay() : settings.getTextColorNight());
        exampleTitleTextView.setTypeface(exampleTextView.getTypeface());
    }

    /**
     * Drops the views; later changes are ignored.
     */
    public void onDestroy() {
        container = null;
        exampleTitleTextView = null;
        exampleTextView = null;
    }
}

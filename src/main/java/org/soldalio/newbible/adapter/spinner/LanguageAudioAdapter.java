package org.soldalio.newbible.adapter.spinner;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.sound.model.LanguageModel;
import org.soldalio.newbible.sound.util.SoundLanguageService;
import org.soldalio.newbible.util.Settings;

/**
 * Spinner of the engine's voice languages, in the order of SoundLanguageService's list, so a
 * position indexes that list.
 */
public class LanguageAudioAdapter extends ArrayAdapter<LanguageModel> {

    private LanguageAudioAdapter(Context context, List<LanguageModel> models) {
        super(context, android.R.layout.simple_spinner_item, models);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * The list is copied as it stands; when the engine has not reported its languages yet, they
     * are asked for and a later adapter shows them.
     */
    public static LanguageAudioAdapter getModeAdapter(Context context) {
        SoundLanguageService service = SoundLanguageService.getInstance();
        service.loadLanguages(context);
        return new LanguageAudioAdapter(context, new ArrayList<>(service.getLanguageModelList()));
    }

    /**
     * Position of the language that Settings holds, or 0 when the list lacks it.
     */
    public int getSettingsPosition() {
        String id = Settings.getInstance().getSoundLanguage().getId();
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getId().equals(id)) {
                return i;
            }
        }
        return 0;
    }
}

/*
 * Binds a DailyVerse into the header's title field, reminder switch and time label, and passes
 * taps on select-all and on the time label to its Listener. setSelectCount sets the count label
 * and quietly sets the box to match. getTitle, isNotify and getNotifyTime read the edited values
 * back. The reminder time is kept only in the notifyTime field, which updateView and setNotifyTime
 * write.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.dao.model.DailyVerse;
import org.soldalio.newbible.util.DateUtil;
import org.soldalio.newbible.util.Settings;

import santa.biblia.reina.valera.gratis.R;

/**
 * Header of the daily verse editor: the title field, select-all with the count of chosen verses,
 * and the daily reminder switch with its time.
 */
public class HeaderEditDailyVerseViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

    @BindView(R.id.selectAllCheckBox)
    AppCompatCheckBox selectAllCheckBox;
    @BindView(R.id.selectAllTextView)
    TextView selectAllTextView;
    @BindView(R.id.selectCountTextView)
    TextView selectCountTextView;
    @BindView(R.id.inputEditText)
    EditText inputEditText;
    @BindView(R.id.notifySwitchCompat)
    SwitchCompat notifySwitchCompat;
    @BindView(R.id.notificationTimeTextView)
    TextView notificationTimeTextView;
    @BindView(R.id.divider)
    View divider;

    /**
     * Receives the select-all and time-label taps; the constructor's click lambdas call it.
     */
    private final Listener listener;
    /**
     * The value last passed to setNotifyTime. The label holds only its formatted text, so
     * getNotifyTime reads the value from here.
     */
    private long notifyTime;

    public interface Listener {
        void onSelectAll(boolean selected);

        void onNotificationTimeClick();
    }

    public HeaderEditDailyVerseViewHolder(View itemView, Listener listener) {
        super(itemView);
        this.listener = listener;
        // The divider colour is chosen once, when the row is built, from the day or night setting.
        divider.setBackgroundResource(Settings.getInstance().isDayMode() ? R.color.daily_verses_divider : R.color.divider_n);
        prepareSettingsTextColor(inputEditText);
        // Only a tap on the box or its label selects all; setSelectCount changes the box silently.
        selectAllCheckBox.setOnClickListener(v -> listener.onSelectAll(selectAllCheckBox.isChecked()));
        // A tap on the label flips the box first, so the listener gets the new state, just as
        // after a direct tap on the box.
        selectAllTextView.setOnClickListener(v -> {
            selectAllCheckBox.setChecked(!selectAllCheckBox.isChecked());
            listener.onSelectAll(selectAllCheckBox.isChecked());
        });
        notificationTimeTextView.setOnClickListener(v -> listener.onNotificationTimeClick());
    }

    @Override
    public void updateView(Object model) {
        DailyVerse dailyVerse = (DailyVerse) model;
        // A null model leaves the fields as they were.
        if (dailyVerse == null) {
            return;
        }
        inputEditText.setText(dailyVerse.getTitle());
        notifySwitchCompat.setChecked(dailyVerse.isNotify());
        // Goes through setNotifyTime so the field and the label are updated together.
        setNotifyTime(dailyVerse.getNotifyTime());
    }

    public void setSelectCount(int count, int total) {
        selectCountTextView.setText(itemView.getContext().getString(R.string.daily_verse_select_count, count, total));
        // The box is checked only when every verse is chosen. With 0 of 0 it stays unchecked
        // instead of matching count == total.
        selectAllCheckBox.setChecked(total > 0 && count == total);
    }

    public void setNotifyTime(long notifyTime) {
        this.notifyTime = notifyTime;
        notificationTimeTextView.setText(DateUtil.getInstance().getNotifyTime(notifyTime, itemView.getContext()));
    }

    public long getNotifyTime() {
        return notifyTime;
    }

    public String getTitle() {
        // Surrounding whitespace is dropped, so a title of only spaces reads as empty.
        return inputEditText.getText().toString().trim();
    }

    public boolean isNotify() {
        return notifySwitchCompat.isChecked();
    }
}

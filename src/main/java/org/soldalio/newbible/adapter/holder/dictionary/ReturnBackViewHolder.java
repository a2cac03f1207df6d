/*
 * Shows a fixed, fully underlined text row, coloured along with its divider lines and background
 * selector for night or day mode. The text is resolved once from the resource id passed to the
 * constructor. updateView ignores its model and reapplies that same string. The nested interface
 * declares a position-based click callback for other classes to implement.
 */
package org.soldalio.newbible.adapter.holder.dictionary;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import org.soldalio.newbible.util.Settings;

import santa.biblia.reina.valera.gratis.R;

public class ReturnBackViewHolder extends ChapterBaseViewHolder {

    @BindView(R.id.textTextView)
    protected TextView textTextView;
    @BindView(R.id.divider)
    protected View divider;
    @BindView(R.id.divider2)
    protected View divider2;

    private String mModel;

    public ReturnBackViewHolder(View view, int textId) {
        super(view);
        // Resolved here so every bind reuses the same string without another lookup.
        mModel = view.getContext().getString(textId);
        prepareMode();
    }

    private void prepareMode() {
        int t;
        int d;
        int bg;
        // Checks isNightMode; any other state takes the day resources, including the itemView
        // selector drawable.
        if (Settings.getInstance().isNightMode()) {
            t = R.color.return_back_n;
            d = R.color.chapter_list_divider_n;
            bg = R.drawable.word_selector_n;
        } else {
            t = R.color.return_back;
            d = R.color.chapter_list_divider;
            bg = R.drawable.word_selector;
        }
        textTextView.setTextColor(itemView.getContext().getResources().getColorStateList(t));
        divider.setBackgroundResource(d);
        divider2.setBackgroundResource(d);
        itemView.setBackgroundResource(bg);
    }

    @Override
    public void updateView(Object model) {
        textTextView.setText("");
        SpannableString spannableString = new SpannableString(mModel);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The span covers index 0 to the full length, so the whole string is underlined; flags 0
        // asks for no special span behaviour.
        spannableString.setSpan(underlineSpan, 0, spannableString.length(), 0);
        textTextView.setText(spannableString);
    }

    public interface OnItemBackClick {
        void onItemBackClick(int position);
    }
}

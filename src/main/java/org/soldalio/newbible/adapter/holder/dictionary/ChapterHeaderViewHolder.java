/*
 * Fills a header row above chapter search results with two labelled counts, recoloured once at
 * construction for day or night mode. The constructor stores the search mode and applies the
 * colours. The adapter then calls one of the updateView overloads, whose int form converts both
 * numbers to strings and delegates to the string form. In complex-search mode the two titles
 * switch to other strings and the second block can be hidden. The not-found view is shown or
 * hidden by the caller's flag on every bind.
 */
package org.soldalio.newbible.adapter.holder.dictionary;

import android.text.Html;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import org.soldalio.newbible.util.Settings;

import santa.biblia.reina.valera.gratis.R;

public class ChapterHeaderViewHolder extends ChapterBaseViewHolder {
    @BindView(R.id.cCountTitleTextView)
    TextView cCountTitleTextView;
    @BindView(R.id.vCountTitleTextView)
    TextView vCountTitleTextView;
    @BindView(R.id.cCountTextView)
    TextView cCountTextView;
    @BindView(R.id.vCountTextView)
    TextView vCountTextView;
    @BindView(R.id.notFoundView)
    View notFoundView;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.divider2)
    View divider2;
    @BindView(R.id.notFoundTextView)
    TextView notFoundTextView;
    @BindView(R.id.secondView)
    View secondView;

    /**
     * Fixed for this holder's lifetime; it chooses which title strings are used and whether an
     * empty second value hides the second block.
     */
    private boolean complexSearch;

    public ChapterHeaderViewHolder(View view, boolean complexSearch) {
        super(view);
        init(complexSearch);
    }

    private void init(boolean complexSearch) {
        this.complexSearch = complexSearch;
        prepareMode();
    }

    /**
     * Picks one of two sets of colour resources from the day-mode setting and applies them; it
     * reads the bound views, so it must run after super(view) has set them.
     */
    private void prepareMode() {
        int tv;
        int t;
        int d;
        int not;
        if (Settings.getInstance().isDayMode()) {
            tv = R.color.chapter_list_title;
            t = R.color.word_list_text;
            d = R.color.chapter_list_divider;
            not = R.color.not_found;
        } else {
            tv = R.color.chapter_list_title_n;
            t = R.color.word_list_text_n;
            d = R.color.chapter_list_divider_n;
            not = R.color.not_found_n;
        }
        cCountTitleTextView.setTextColor(itemView.getContext().getResources().getColorStateList(tv));
        vCountTitleTextView.setTextColor(itemView.getContext().getResources().getColorStateList(tv));
        cCountTextView.setTextColor(itemView.getContext().getResources().getColorStateList(t));
        vCountTextView.setTextColor(itemView.getContext().getResources().getColorStateList(t));
        divider.setBackgroundResource(d);
        divider2.setBackgroundResource(d);
        notFoundTextView.setTextColor(itemView.getContext().getResources().getColorStateList(not));
    }

    @Override
    public void updateView(Object model) {

    }

    /**
     * For example (3, 45) becomes "3" and "45", with the not-found view hidden.
     */
    public void updateView(int cCount, int vCount) {
        updateView(Integer.toString(cCount), Integer.toString(vCount), false);
    }

    public void updateView(String cCount, String vCount, boolean notFoundVisibile) {
        // Made visible first because the holder can be reused; only the complex-search branch
        // below may hide it again.
        secondView.setVisibility(View.VISIBLE);
        notFoundView.setVisibility(notFoundVisibile ? View.VISIBLE : View.GONE);
        int c = R.string.chapter_list_correspondent;
        int v = R.string.chapter_list_v_correspondent;
        if (complexSearch) {
            // Hides the second block only in complex-search mode when there is no second value,
            // for example vCount "" or null.
            if (vCount == null || vCount.isEmpty()) {
                secondView.setVisibility(View.GONE);
            }
            c = R.string.chapter_list_looking_for;
            v = R.string.chapter_list_not_found;
        }
        cCountTitleTextView.setText(c);
        vCountTitleTextView.setText(v);
        // Both counts go through Html.fromHtml, so markup in the strings is rendered as styled
        // text; a null vCount becomes an empty string first.
        cCountTextView.setText(new SpannableString(Html.fromHtml(cCount)));
        vCountTextView.setText(new SpannableString(Html.fromHtml(vCount == null ? "" : vCount)));
    }
}

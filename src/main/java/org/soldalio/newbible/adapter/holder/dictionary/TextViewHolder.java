/*
 * Shows one numbered text entry, with the position in bold before the text, styled from settings
 * after the text is set.
 */
package org.soldalio.newbible.adapter.holder.dictionary;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.util.SettingsTextStyleUtil;

import santa.biblia.reina.valera.gratis.R;

public class TextViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
    @BindView(R.id.bgView)
    View bgView;

    @BindView(R.id.contentTextView)
    TextView contentTextView;

    public TextViewHolder(View view) {
        super(view);
    }

    @Override
    public void updateView(Object model) {
        // Any model that is not a Text, including null, returns without touching the views.
        if (!(model instanceof Text)) {
            return;
        }
        Text text = (Text) model;
        // Both parts go through Html.fromHtml, so markup inside getText is rendered; for example,
        // position 3 with text "Amen" shows a bold "3." and then "Amen".
        contentTextView.setText(Html.fromHtml("<b>" + text.getPosition() + ".</b> "+ text.getText()));
        SettingsTextStyleUtil.prepareSettingsText(contentTextView);
    }
}

/*
 * Connects WordDictionaryFragment's view fields to views in an inflated layout and releases them
 * again. The constructor looks up each id under source and assigns it to the matching field on the
 * target. unbind clears the target reference and then every field, so it may run only once per
 * binding.
 */
package org.soldalio.newbible.fragment.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.soldalio.newbible.view.MarkerSpanLinkTextView;

import santa.biblia.reina.valera.gratis.R;

public class WordDictionaryFragment_ViewBinding implements Unbinder {
    private WordDictionaryFragment target;

    public WordDictionaryFragment_ViewBinding(WordDictionaryFragment target, View source) {
        this.target = target;

        // Each lookup fails with an IllegalStateException naming the field if the id is absent or
        // the view has another type, so the layout must contain all ten views.
        target.localToolbar = Utils.findRequiredViewAsType(source, R.id.localToolbar, "field 'localToolbar'", Toolbar.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.descriptionTextView, "field 'descriptionTextView'", MarkerSpanLinkTextView.class);
        target.bottomContainer = Utils.findRequiredViewAsType(source, R.id.bottomContainer, "field 'bottomContainer'", LinearLayout.class);
        target.favoriteView = Utils.findRequiredViewAsType(source, R.id.favoriteWordView, "field 'favoriteView'", CardView.class);
        target.copyView = Utils.findRequiredViewAsType(source, R.id.copyWordView, "field 'copyView'", CardView.class);
        target.shareView = Utils.findRequiredViewAsType(source, R.id.shareWordView, "field 'shareView'", CardView.class);
        target.zoomOnView = Utils.findRequiredViewAsType(source, R.id.zoomOnWordView, "field 'zoomOnView'", CardView.class);
        target.zoomOffView = Utils.findRequiredViewAsType(source, R.id.zoomOffWordView, "field 'zoomOffView'", CardView.class);
        target.favoriteImageView = Utils.findRequiredViewAsType(source, R.id.favoriteImageView, "field 'favoriteImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is nulled before the view fields are
        // cleared, so a second call finds null and throws.
        WordDictionaryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the views of this layout.
        target.localToolbar = null;
        target.scrollView = null;
        target.descriptionTextView = null;
        target.bottomContainer = null;
        target.favoriteView = null;
        target.copyView = null;
        target.shareView = null;
        target.zoomOnView = null;
        target.zoomOffView = null;
        target.favoriteImageView = null;
    }
}

package org.soldalio.newbible.view.holder;

import android.view.View;

import santa.biblia.reina.valera.gratis.R;

/**
 * The hint over the reading pager that chapters change by swiping. A tap on it closes it and
 * tells the listener.
 */
public class PagesSwipeHintHolder {
    private final View container;
    private final OnHideListener listener;

    public PagesSwipeHintHolder(View container, OnHideListener listener) {
        this.container = container;
        this.listener = listener;
        container.setOnClickListener(v -> hide());
        container.findViewById(R.id.pagesSwipeHintOkButton).setOnClickListener(v -> hide());
    }

    public void show() {
        container.setVisibility(View.VISIBLE);
    }

    private void hide() {
        if (container.getVisibility() != View.VISIBLE) {
            return;
        }
        container.setVisibility(View.GONE);
        if (listener != null) {
            listener.onHide();
        }
    }

    public interface OnHideListener {
        void onHide();
    }
}

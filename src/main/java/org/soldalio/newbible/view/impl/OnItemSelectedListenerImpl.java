package org.soldalio.newbible.view.impl;

import android.widget.AdapterView;

/**
 * An item-selected listener that needs only onItemSelected.
 */
public abstract class OnItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

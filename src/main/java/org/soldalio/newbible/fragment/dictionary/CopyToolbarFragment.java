/*
 * Serves as the base for dictionary list screens that let the user select rows and copy their
 * text. The copy button toggles a copy mode. The first press hides the title and icons, shows
 * select-all and cancel, and switches the adapter into copy mode. The second press puts the
 * adapter's selected text on the clipboard and leaves the mode. Row taps arrive through the marker
 * listener, which in copy mode toggles the selection of Text rows and otherwise passes link taps
 * to onItemUrlClick. The selection lives in the adapter that subclasses assign, and this class
 * drives the toolbar state around it.
 */
package org.soldalio.newbible.fragment.dictionary;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import org.soldalio.newbible.adapter.holder.dictionary.ReturnBackViewHolder;
import org.soldalio.newbible.adapter.recycler.dictionary.DictionaryDynamicRecyclerViewAdapter;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.listener.OnCopyItemListener;
import org.soldalio.newbible.model.dictionary.Link;
import org.soldalio.newbible.util.ScreenUtil;
import org.soldalio.newbible.view.MarkerSpanTextView;

import santa.biblia.reina.valera.gratis.R;

abstract class CopyToolbarFragment extends CustomToolbarFragment implements ReturnBackViewHolder.OnItemBackClick, OnCopyItemListener, CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.copyTextView)
    protected TextView copyTextView;
    @BindView(R.id.cancelTextView)
    protected TextView cancelTextView;
    @BindView(R.id.selectAllContainer)
    protected View selectAllContainer;

    @BindView(R.id.selectAllCheckBox)
    protected CheckBox selectAllCheckBox;
    protected DictionaryDynamicRecyclerViewAdapter adapter;
    /**
     * Tracks the toolbar state, while the listener below checks the adapter's own copy flag.
     */
    private boolean activeCopyMode = false;
    /**
     * This single listener is handed to adapters through getMarkerSimpleListener, and taps that
     * arrive before an adapter exists are dropped.
     */
    private MarkerSpanTextView.OnMarkerSimpleListener markerSimpleListener = new MarkerSpanTextView.OnMarkerSimpleListener() {
        @Override
        public void onUrlClick(Link link, int position) {
            if (adapter == null) {
                return;
            }
            if (adapter.isCopyMode()) {
                onItemClickCopyMode(position);
            } else {
                CopyToolbarFragment.this.onItemUrlClick(link);
            }
        }

        @Override
        public void onTextViewClick(View view, int position) {
            if (adapter == null) {
                return;
            }
            // A plain text tap does nothing outside copy mode.
            if (adapter.isCopyMode()) {
                onItemClickCopyMode(position);
            }
        }
    };

    @Override
    protected void initActions() {
        super.initActions();
        initCopyPanel();
    }

    protected void initCopyPanel() {
        copyTextView.setVisibility(View.VISIBLE);
        copyTextView.setOnClickListener(view -> {
            onCopy();
        });
        cancelTextView.setOnClickListener(view -> {
            onCancel();
        });
    }

    protected abstract void onItemUrlClick(Link link);

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ignores checkbox changes made while copy mode is off.
        if (!activeCopyMode) {
            return;
        }
        onSelectAll(isChecked);
    }

    public void onCopy() {
        // activeCopyMode is read before it is flipped at the end, so each visibility reflects the
        // state being left. On entering copy mode, the title and the back and menu icons are
        // hidden, select-all and cancel are shown, and the copy button is hidden until something
        // is selected.
        toolbarTitle.setVisibility(activeCopyMode ? View.VISIBLE : View.GONE);
        backIconContainer.setVisibility(activeCopyMode ? View.VISIBLE : View.GONE);
        menuIconContainer.setVisibility(activeCopyMode ? View.VISIBLE : View.GONE);

        selectAllContainer.setVisibility(activeCopyMode ? View.GONE : View.VISIBLE);
        copyTextView.setVisibility(activeCopyMode ? View.VISIBLE : View.GONE);
        cancelTextView.setVisibility(activeCopyMode ? View.GONE : View.VISIBLE);
        selectAllCheckBox.setOnCheckedChangeListener(activeCopyMode ? null : this);
        if (activeCopyMode) {
            onCopyModeEnd();
        } else {
            // The box is cleared while activeCopyMode is still false, so the listener attached
            // just above returns early instead of clearing the selection.
            selectAllCheckBox.setChecked(false);
            onCopyModeStart();
        }

        activeCopyMode = !activeCopyMode;
    }

    public void onCancel() {
        // Restores the normal toolbar and leaves copy mode without touching the clipboard;
        // detaching the listener means later checkbox changes are ignored.
        copyTextView.setVisibility(View.VISIBLE);
        cancelTextView.setVisibility(View.GONE);
        selectAllContainer.setVisibility(View.GONE);
        backIconContainer.setVisibility(View.VISIBLE);
        menuIconContainer.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        onCopyModeCancel();
        activeCopyMode = false;
        selectAllCheckBox.setOnCheckedChangeListener(null);

    }

    public void onSelectAll(boolean isSelected) {
        // Checking select-all reveals the copy button and unchecking hides it, before the
        // adapter's selection changes to match.
        if (isSelected) {
            copyTextView.setVisibility(View.VISIBLE);
        } else {
            copyTextView.setVisibility(View.GONE);
        }
        onCopySelectAll(isSelected);
    }

    public void onCopyModeStart() {
        if (adapter == null) {
            return;
        }
        adapter.setCopyMode(true);
        adapter.notifyDataSetChanged();
    }

    public void onCopyModeEnd() {
        // Copies adapter.getSelected() as plain text under the label "text", shows a toast and
        // then takes the adapter out of copy mode.
        ClipboardManager clipboard = ((ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE));
        ClipData data = ClipData.newPlainText("text", adapter.getSelected());
        clipboard.setPrimaryClip(data);

        Toast.makeText(getActivity(), getString(R.string.copied), Toast.LENGTH_LONG).show();
        onCopyModeCancel();
    }

    public void onCopyModeCancel() {
        adapter.setCopyMode(false);
        adapter.notifyDataSetChanged();
    }

    public void onCopySelectAll(boolean isSelected) {
        if (!isSelected) {
            adapter.clearSelected();
        } else {
            adapter.addAllSelected();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCopySelectItem(boolean isSelected, long id, int position) {
        // Rows are tracked by their Text id, and afterwards the select-all box and the copy button
        // are brought in line with the new count.
        if (isSelected) {
            adapter.addSelected(id);
        } else {
            adapter.removeSelected(id);
        }
        onCopySelectChange(adapter.getSelectedCount(), adapter.isSelectAll());
    }

    @Override
    public void onItemBackClick(int position) {
        ScreenUtil.hideKeyboard(getActivity());
        onBackPressed();
    }

    public void onCopySelectChange(int count, boolean isSelectAll) {
        // The listener is removed while the box is set, so that this programmatic check does not
        // call onSelectAll and select or clear every row.
        selectAllCheckBox.setOnCheckedChangeListener(null);
        selectAllCheckBox.setChecked(isSelectAll);
        // The copy button shows once at least one row is selected.
        if (count >= 1) {
            copyTextView.setVisibility(View.VISIBLE);
        } else {
            copyTextView.setVisibility(View.GONE);
        }
        selectAllCheckBox.setOnCheckedChangeListener(this);
    }

    private void onItemClickCopyMode(int position) {
        // Only rows whose model is a Text can be selected.
        if (adapter.getModel(position) == null || !(adapter.getModel(position) instanceof Text)) {
            return;
        }
        long id = ((Text) adapter.getModel(position)).getId();
        // The new state is the opposite of the current one; the row's rebind happens on the next
        // layout pass, after onCopySelectItem has updated the selection.
        boolean itemSelected = !adapter.isSelected(id);
        adapter.notifyItemChanged(position);
        onCopySelectItem(itemSelected, id, position);
    }

    public MarkerSpanTextView.OnMarkerSimpleListener getMarkerSimpleListener() {
        return markerSimpleListener;
    }
}

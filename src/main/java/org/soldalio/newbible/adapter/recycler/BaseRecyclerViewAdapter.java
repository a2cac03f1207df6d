package org.soldalio.newbible.adapter.recycler;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import org.soldalio.newbible.util.SettingsTextStyleUtil;

/**
 * Adapter whose holders bind their own model: onBindViewHolder hands getModel(position) to
 * BaseViewHolder.updateView. A tap on a row reports its adapter position to the
 * OnItemClickListener, if one is given.
 */
public abstract class BaseRecyclerViewAdapter<M, VH extends BaseRecyclerViewAdapter.BaseViewHolder> extends RecyclerView.Adapter<VH> {

    private final OnItemClickListener listener;

    public BaseRecyclerViewAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    protected abstract VH doCreateViewHolder(ViewGroup parent, int viewType);

    public abstract M getModel(int adapterPosition);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VH holder = doCreateViewHolder(parent, viewType);
        if (listener != null) {
            View clickView = holder.getBackgroundView() != null ? holder.getBackgroundView() : holder.itemView;
            clickView.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(position);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.updateView(getModel(position));
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Adds space above the first row and returns the decoration, so it can be removed again.
     */
    public static RecyclerView.ItemDecoration addTopSpaceDecoration(RecyclerView recyclerView, int space) {
        RecyclerView.ItemDecoration decoration = new TopSpaceDecoration(space);
        recyclerView.addItemDecoration(decoration);
        return decoration;
    }

    /**
     * Adds space below the last row, e.g. to keep it clear of a floating button, and returns the
     * decoration.
     */
    public static RecyclerView.ItemDecoration addButtonSpaceDecoration(RecyclerView recyclerView, int space) {
        RecyclerView.ItemDecoration decoration = new ButtonSpaceDecoration(space);
        recyclerView.addItemDecoration(decoration);
        return decoration;
    }

    public static class TopSpaceDecoration extends RecyclerView.ItemDecoration {
        private final int space;

        public TopSpaceDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = space;
            }
        }
    }

    public static class ButtonSpaceDecoration extends RecyclerView.ItemDecoration {
        private final int space;

        public ButtonSpaceDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1) {
                outRect.bottom = space;
            }
        }
    }

    /**
     * Spacing for a grid of columnCount columns: the first row gets space above it and every row
     * gets space below it.
     */
    public static class ActionTopSpaceDecoration extends RecyclerView.ItemDecoration {
        private final int space;
        private final int columnCount;

        public ActionTopSpaceDecoration(int space, int columnCount) {
            this.space = space;
            this.columnCount = columnCount;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (position < columnCount) {
                outRect.top = space;
            }
            outRect.bottom = space;
        }
    }

    /**
     * Holder whose views are bound by its _ViewBinding class at construction.
     */
    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Shows the model of the row; it may be null.
         */
        public abstract void updateView(Object model);

        /**
         * The view that takes the row's taps; null lets the whole row take them.
         */
        protected View getBackgroundView() {
            return null;
        }

        protected void prepareSettingsTextColor(TextView textView) {
            SettingsTextStyleUtil.prepareSettingsTextColor(textView);
        }

        protected void prepareSettingsTextViewsColor(TextView... textViews) {
            SettingsTextStyleUtil.prepareSettingsTextViewsColor(textViews);
        }
    }
}

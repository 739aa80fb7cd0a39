/*
 * Each change rebuilds a row and holder for every item in a vertical LinearLayout. The library's
 * RecyclerView instead needs a layout manager and creates and recycles holders only for visible
 * rows.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Stand-in for the support library's RecyclerView (with its Adapter and ViewHolder): a plain
 * vertical list that builds a row for each item of its adapter, without recycling.
 */
public class RecyclerView extends LinearLayout {

    public abstract static class Adapter {
        private RecyclerView list;

        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract int getItemViewType(int position);

        public final void notifyDataSetChanged() {
            if (list != null) list.rebuild();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        private int position;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return itemView.getParent() == null ? -1 : position;
        }
    }

    private Adapter adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.list = this;
        rebuild();
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        View row = getChildAt(position);
        return row == null ? null : (ViewHolder) row.getTag();
    }

    private void rebuild() {
        removeAllViews();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            holder.itemView.setTag(holder);
            addView(holder.itemView);
        }
    }
}

package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Stand-in for the shrunk support library's RecyclerView (with its Adapter a_2 and ViewHolder x):
 * a plain vertical list that builds a row for each item of its adapter, without recycling.
 */
public class RecyclerView extends LinearLayout {

    public abstract static class a_2 {
        private RecyclerView list;

        public abstract int a();

        public abstract x b(ViewGroup parent, int viewType);

        public abstract void a(x holder, int position);

        public abstract int c(int position);

        public final void d() {
            if (list != null) list.rebuild();
        }
    }

    public abstract static class x {
        public final View a;
        private int position;

        public x(View itemView) {
            a = itemView;
        }

        public final int g() {
            return a.getParent() == null ? -1 : position;
        }
    }

    private a_2 adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(a_2 adapter) {
        this.adapter = adapter;
        adapter.list = this;
        rebuild();
    }

    public x findViewHolderForAdapterPosition(int position) {
        View row = getChildAt(position);
        return row == null ? null : (x) row.getTag();
    }

    private void rebuild() {
        removeAllViews();
        for (int position = 0; position < adapter.a(); position++) {
            x holder = adapter.b(this, adapter.c(position));
            holder.position = position;
            adapter.a(holder, position);
            holder.a.setTag(holder);
            addView(holder.a);
        }
    }
}

/*
 * Small replacement for the tablefixheaders library's TableFixHeaders (no registry serves the
 * library): shows every cell of a BaseTableAdapter with the header row and header column
 * (row and column -1) fixed while the body scrolls under them, by drag or by scrollBy/scrollTo.
 */
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

public class TableFixHeaders extends ViewGroup {
    private BaseTableAdapter adapter;
    private int[] rowOf = new int[0], columnOf = new int[0];
    private int offsetX, offsetY;
    private float lastX, lastY;

    public TableFixHeaders(Context context) {
        super(context);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTableAdapter getAdapter() {
        return adapter;
    }

    /** Builds one view per cell: the body first, then the headers and the corner, which are drawn over it. */
    public void setAdapter(BaseTableAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        offsetX = offsetY = 0;
        int rows = adapter.getRowCount(), columns = adapter.getColumnCount();
        int n = (rows + 1) * (columns + 1);
        rowOf = new int[n];
        columnOf = new int[n];
        int i = 0;
        for (int pass = 0; pass < 3; pass++) {
            for (int r = -1; r < rows; r++) {
                for (int c = -1; c < columns; c++) {
                    int kind = r == -1 && c == -1 ? 2 : (r == -1 || c == -1) ? 1 : 0;
                    if (kind == pass) {
                        rowOf[i] = r;
                        columnOf[i] = c;
                        // Always passes null as convertView and keeps every cell as its own child
                        // view, whereas the library recycles cell views through convertView and
                        // the view types.
                        addView(adapter.getView(r, c, null, this), i++);
                    }
                }
            }
        }
        requestLayout();
    }

    private int left(int column) {
        int x = 0;
        for (int c = -1; c < column; c++) {
            x += adapter.getWidth(c);
        }
        return x;
    }

    private int top(int row) {
        int y = 0;
        for (int r = -1; r < row; r++) {
            y += adapter.getHeight(r);
        }
        return y;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(adapter.getWidth(columnOf[i]), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(adapter.getHeight(rowOf[i]), MeasureSpec.EXACTLY));
        }
        int w = adapter == null ? 0 : left(adapter.getColumnCount());
        int h = adapter == null ? 0 : top(adapter.getRowCount());
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        clampOffsets();
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            int x = left(columnOf[i]) - (columnOf[i] == -1 ? 0 : offsetX);
            int y = top(rowOf[i]) - (rowOf[i] == -1 ? 0 : offsetY);
            v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
        }
    }

    private void clampOffsets() {
        if (adapter == null) {
            return;
        }
        offsetX = Math.max(0, Math.min(offsetX, left(adapter.getColumnCount()) - getWidth()));
        offsetY = Math.max(0, Math.min(offsetY, top(adapter.getRowCount()) - getHeight()));
    }

    /** Scrolls the body; the header row and column stay. */
    @Override
    public void scrollTo(int x, int y) {
        offsetX = x;
        offsetY = y;
        requestLayout();
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollTo(offsetX + x, offsetY + y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
            lastY = ev.getY();
        }
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.hypot(ev.getX() - lastX, ev.getY() - lastY) > 16;
    }

    /**
     * Only dragging scrolls: no fling carries on after the finger lifts, unlike the library.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            scrollBy(Math.round(lastX - ev.getX()), Math.round(lastY - ev.getY()));
        }
        lastX = ev.getX();
        lastY = ev.getY();
        return true;
    }
}

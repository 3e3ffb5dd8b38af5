/*
 * Lays out an adapter-driven table whose header row stays pinned. setAdapter attaches the adapter
 * and calls refresh, which walks rows -1 to rowCount-1, reusing or creating row layouts and
 * handing each to bindRow to fill columns -1 to columnCount-1. dispatchDraw and
 * onInterceptTouchEvent then treat child 0 as the pinned header.
 */
package com.neusoft.dcegame.views.fixheadtable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 固定表头表格：纵向滚动的表格，第一行是表头（行 -1），每行第一格是固定列（列 -1）。
 * Built from plain views: this ScrollView holds one vertical LinearLayout whose children are the
 * row LinearLayouts, header first. Cells come from the FixHeadTableAdapter at its pixel widths and
 * heights, and clicks are left to the cells. Declared in XML, it must have no child views.
 * The header row stays at the top: it is drawn once more there, over the body rows scrolling
 * beneath it, and touches on it are kept from those rows.
 */
public class TableFixHeaders extends ScrollView {

	private FixHeadTableAdapter adapter;
	/**
	 * Child i is the row layout of row i - 1, so child 0 is the header row.
	 */
	private LinearLayout rowsLayout;

	public TableFixHeaders(Context context) {
		super(context);
		init();
	}

	public TableFixHeaders(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		rowsLayout = new LinearLayout(getContext());
		rowsLayout.setOrientation(LinearLayout.VERTICAL);
		// Added as the ScrollView's only child, and ScrollView accepts just one, which is why no
		// child views may be declared in XML.
		addView(rowsLayout, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// 表头行画在可见区顶部
		if (rowsLayout.getChildCount() > 0) {
			canvas.save();
			// The canvas here already scrolls with the content, so translating by scrollY puts the
			// second drawing of the header at the visible top; at scrollY 300 it is drawn at
			// content y 300.
			canvas.translate(0, getScrollY());
			rowsLayout.getChildAt(0).draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 表头区域的触摸由表格自己处理（可拖动滚动），不落到其下方的表体行
		return rowsLayout.getChildCount() > 0 && ev.getY() < rowsLayout.getChildAt(0).getHeight()
				|| super.onInterceptTouchEvent(ev);
	}

	/**
	 * Replaces the adapter and builds every row afresh from it. The previous adapter is detached,
	 * so its refresh no longer touches this table.
	 */
	public void setAdapter(FixHeadTableAdapter adapter) {
		if (this.adapter != null && this.adapter != adapter) {
			this.adapter.setTable(null);
		}
		this.adapter = adapter;
		// Every row is dropped, so refresh rebuilds them all and no cell of the old adapter is
		// offered to the new one as convertView.
		rowsLayout.removeAllViews();
		if (adapter != null) {
			adapter.setTable(this);
			refresh();
		}
	}

	/**
	 * Re-binds every cell from the adapter. Existing cells are passed back as convertView when the
	 * row's view type is unchanged; rows are added or removed to follow the adapter's row count.
	 */
	void refresh() {
		if (adapter == null) {
			return;
		}
		int rowCount = adapter.getRowCount();
		int columnCount = adapter.getColumnCount();
		// 行 -1 为表头
		for (int row = -1; row < rowCount; row++) {
			LinearLayout rowLayout;
			// Row r lives at child r + 1. Existing row layouts are reused in order and new ones
			// appended, so after the loop there are at least rowCount + 1 children.
			if (row + 1 < rowsLayout.getChildCount()) {
				rowLayout = (LinearLayout) rowsLayout.getChildAt(row + 1);
			} else {
				rowLayout = new LinearLayout(getContext());
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);
				rowsLayout.addView(rowLayout, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			bindRow(rowLayout, row, columnCount);
		}
		// 删除多余的行
		while (rowsLayout.getChildCount() > rowCount + 1) {
			rowsLayout.removeViewAt(rowsLayout.getChildCount() - 1);
		}
	}

	/**
	 * Binds one row, fixed column -1 first. The row layout's tag holds the view type its cells
	 * were made for; cells of another type are not offered for reuse.
	 */
	private void bindRow(LinearLayout rowLayout, int row, int columnCount) {
		Integer viewType = Integer.valueOf(adapter.getItemViewType(row));
		// A new row layout has no tag, so its first bind never reuses cells, and a row whose view
		// type changed gets all new cells.
		boolean reuse = viewType.equals(rowLayout.getTag());
		rowLayout.setTag(viewType);
		int height = adapter.getRowHeight(row);
		// 列 -1 为固定列
		for (int column = -1; column < columnCount; column++) {
			int index = column + 1;
			View convertView = null;
			if (reuse && index < rowLayout.getChildCount()) {
				convertView = rowLayout.getChildAt(index);
			}
			View cell = adapter.getCellView(row, column, convertView, rowLayout);
			int width = adapter.getColumnWidth(column);
			// The adapter returned the old view; its layout params are replaced only when the size
			// changed, because setLayoutParams requests a new layout.
			if (cell == convertView) {
				ViewGroup.LayoutParams params = cell.getLayoutParams();
				if (params.width != width || params.height != height) {
					cell.setLayoutParams(new LinearLayout.LayoutParams(width, height));
				}
			} else {
				// The new view takes the old one's slot at the same index, so column c always
				// stays at child c + 1.
				if (index < rowLayout.getChildCount()) {
					rowLayout.removeViewAt(index);
				}
				rowLayout.addView(cell, index, new LinearLayout.LayoutParams(width, height));
			}
		}
		// 删除多余的列
		while (rowLayout.getChildCount() > columnCount + 1) {
			rowLayout.removeViewAt(rowLayout.getChildCount() - 1);
		}
	}
}

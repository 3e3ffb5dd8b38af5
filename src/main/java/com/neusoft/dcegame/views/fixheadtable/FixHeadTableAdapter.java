/*
 * Supplies the cells, pixel sizes and view types that TableFixHeaders asks for during refresh,
 * which walks rows and columns from -1. The adapter holds a back link to its table, set and
 * cleared only through setAdapter, and refresh forwards to that table.
 */
package com.neusoft.dcegame.views.fixheadtable;

import android.view.View;
import android.view.ViewGroup;

/**
 * 固定表头表格的适配器基类。行 -1 是表头行，列 -1 是固定的第一列；宽度和高度都是像素。
 * The adapter remembers the TableFixHeaders it is set on, so refresh() can ask that table to
 * re-bind every cell.
 */
public abstract class FixHeadTableAdapter {

	/**
	 * Set by TableFixHeaders.setAdapter and cleared when the table gets another adapter, so a
	 * stale adapter's refresh does nothing.
	 */
	private TableFixHeaders table;

	/**
	 * Package-private and final, so subclasses outside the package can neither call it nor
	 * override it.
	 */
	final void setTable(TableFixHeaders table) {
		this.table = table;
	}

	/**
	 * Re-binds every cell of the table this adapter is set on. Does nothing before setAdapter.
	 */
	public void refresh() {
		if (table != null) {
			table.refresh();
		}
	}

	/** 表体行数，不含表头行 */
	public abstract int getRowCount();

	/** 列数，不含固定列 */
	public abstract int getColumnCount();

	/** 返回 row 行 column 列的单元格视图；convertView 为可复用的旧视图或 null */
	public abstract View getCellView(int row, int column, View convertView, ViewGroup parent);

	/** 列宽（像素） */
	public abstract int getColumnWidth(int column);

	/** 行高（像素） */
	public abstract int getRowHeight(int row);

	/** 行的视图类型；只有类型相同的旧单元格才会作为 convertView 传回 */
	public abstract int getItemViewType(int row);
}

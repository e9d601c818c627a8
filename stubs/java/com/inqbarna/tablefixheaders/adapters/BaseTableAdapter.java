/*
 * Small replacement for the tablefixheaders library's BaseTableAdapter (no registry serves the
 * library): the cells of a table whose row -1 and column -1 are its fixed headers.
 */
package com.inqbarna.tablefixheaders.adapters;

import android.view.View;
import android.view.ViewGroup;

public abstract class BaseTableAdapter {

    /** Body rows, without the header row -1. */
    public abstract int getRowCount();

    /** Body columns, without the header column -1. */
    public abstract int getColumnCount();

    /** The view of a cell; row or column -1 is a header. */
    public abstract View getView(int row, int column, View convertView, ViewGroup parent);

    public abstract int getWidth(int column);

    public abstract int getHeight(int row);

    public abstract int getItemViewType(int row, int column);

    public abstract int getViewTypeCount();
}

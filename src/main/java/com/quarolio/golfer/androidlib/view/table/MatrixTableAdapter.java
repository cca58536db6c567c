/*
 * Serves the cells of a two-dimensional array as new BorderTextView cells, grey for header rows
 * and columns and white otherwise.
 */
package com.quarolio.golfer.androidlib.view.table;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * 二维数组表格的数据适配器，前 base 行和前 base 列是表头
 */
public class MatrixTableAdapter<T> {

    private final Context mContext;
    private final T[][] mTable;
    final int mBase;

    public MatrixTableAdapter(Context context, T[][] table, int base) {
        mContext = context;
        mTable = table;
        mBase = base;
    }

    int getRowCount() {
        return mTable.length;
    }

    int getColumnCount() {
        // The column count is taken from row 0; an empty table has no columns.
        return mTable.length == 0 ? 0 : mTable[0].length;
    }

    View getView(int row, int column) {
        BorderTextView cell = new BorderTextView(mContext);
        T value = mTable[row][column];
        cell.setText(value == null ? "" : value.toString());
        cell.setGravity(Gravity.CENTER);
        // A cell gets the header colour if its row or its column is below mBase; with base 1, for
        // example, that is all of row 0 and all of column 0.
        cell.setBackGround(row < mBase || column < mBase ? 2 : 1);
        return cell;
    }
}

package com.veldafen.ui.FilterPlugin;

/**
 * The place of one cell of a filter bar: its row and its column.
 */
public class CellRange {
    private final int row;
    private final int col;

    public CellRange(int row, int col) {
        this.row = row;
        this.col = col;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }
}

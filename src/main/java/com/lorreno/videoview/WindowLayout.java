/*
 * Works out the rectangle of one window in a grid of 1, 4, 6, 9 or 16 cells, always as a new Rect.
 * It also tests whether a child view's centre lies inside a parent's bounds.
 */
package com.lorreno.videoview;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.ViewGroup;

class WindowLayout {

    static Rect layoutForCount(int index, Rect rect, int cellCount) {
        Rect layout = null;
        // Any other cell count matches no case and yields null.
        switch (cellCount) {
            case 1:
                layout = copyRect(rect);
                break;
            case 4:
                layout = split4(index, rect);
                break;
            case 6:
                layout = split6(index, rect);
                break;
            case 9:
                layout = split9(index, rect);
                break;
            case 16:
                layout = split16(index, rect);
                break;
        }
        return layout;
    }

    static Rect copyRect(Rect rect) {
        Rect copy = new Rect();
        copy.set(rect);
        return copy;
    }

    private static Rect split4(int index, Rect src) {
        return  gridCell(2, src, index);
    }

    /**
     * Six cells use the same 3-by-3 grid as nine, so each cell is a third of the width and a third
     * of the height.
     */
    private static Rect split6(int index, Rect src) {
        return  gridCell(3, src, index);
    }

    private static Rect split9(int index, Rect src) {
        return  gridCell(3, src, index);
    }

    private static Rect split16(int index, Rect src) {
        return  gridCell(4, src, index);
    }
    
    private static Rect gridCell(int rowColumns, Rect src, int index) {
        Rect rect = new Rect();
        // Integer division drops leftover pixels. For src (0,0,1000,600), 3 columns and index 4:
        // the cells are 333 by 200, the column is 4%3=1 and the row is 4/3=1, giving
        // (333,200,666,400).
        int cellWidth = (src.right - src.left) / rowColumns;
        int cellHeight = (src.bottom - src.top) / rowColumns;
        int left = src.left + cellWidth * (index % rowColumns);
        int top = src.top + cellHeight * (index / rowColumns);
        rect.set(left, top, left + cellWidth, top + cellHeight);
        return rect;
    }

    /**
     * Both centre and bounds come from getLeft and getTop, so the two views must share a
     * coordinate space for the result to mean containment. Rect.contains counts the left and top
     * edges as inside and the right and bottom edges as outside.
     */
    public static boolean isCenterInside(ViewGroup parent, ViewGroup child) {
        int cx = child.getLeft() + child.getWidth() / 2;
        int cy = child.getTop() + child.getHeight() / 2;
        Point center = new Point(cx, cy);
        Rect parentBounds = new Rect(parent.getLeft(), parent.getTop(), parent.getLeft() + parent.getWidth(), parent.getTop() + parent.getHeight());

        return parentBounds.contains(center.x, center.y);
    }
}

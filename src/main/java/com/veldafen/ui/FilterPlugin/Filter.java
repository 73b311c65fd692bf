/*
 * Contract shared by the dropdown filters: open, fill, pick, report a result, close.
 */
package com.veldafen.ui.FilterPlugin;

import java.util.List;

public interface Filter<T> {

    void show();

    void setItems(List<T> items);

    void submit(T... t);

    void select(T t);

    void dismiss();

}

// Stand-in for the outside library com.wppiotrek (not served by any registry): gives a view when asked (null when there is none).
package com.wppiotrek.operators.fillers;

public interface ViewProvider<T> {
    T getView();
}

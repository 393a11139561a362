// Stand-in for the outside library com.wppiotrek (not served by any registry): gives a value when asked.
package com.wppiotrek.operators.values;

public interface ValueProvider<T> {
    T getValue();
}

// Stand-in for the outside library com.wppiotrek (not served by any registry): a value that can be read and replaced.
package com.wppiotrek.operators.values;

public interface ValueHolder<T> extends ValueProvider<T> {
    void setValue(T value);
}

// Stand-in for the outside library com.wppiotrek (not served by any registry): what SimpleEventBus hands each propagated value to.
package com.wppiotrek.operators.modernEventBus;

public interface Observer<T> {
    void onEvent(T value);
}

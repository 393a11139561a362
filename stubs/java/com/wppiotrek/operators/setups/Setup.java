// Stand-in for the outside library com.wppiotrek (not served by any registry): sets up a view.
package com.wppiotrek.operators.setups;

public interface Setup<T> {
    void setup(T view);
}

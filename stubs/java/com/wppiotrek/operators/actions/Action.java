// Stand-in for the outside library com.wppiotrek (not served by any registry): an action without parameter.
package com.wppiotrek.operators.actions;

public interface Action {
    void execute();
}

// Stand-in for the outside library com.wppiotrek (not served by any registry): an action taking one parameter.
package com.wppiotrek.operators.actions;

public interface ParametrizedAction<T> {
    void execute(T param);
}

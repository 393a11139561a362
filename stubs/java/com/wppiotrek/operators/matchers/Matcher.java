// Stand-in for the outside library com.wppiotrek (not served by any registry): a condition on a value.
package com.wppiotrek.operators.matchers;

public interface Matcher<T> {
    boolean match(T t);
}

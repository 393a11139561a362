// Stand-in for the outside library com.wppiotrek (not served by any registry): hands each propagated value (null allowed) to the registered observers, in order of registration.
package com.wppiotrek.operators.modernEventBus;

import com.wppiotrek.operators.matchers.Matcher;
import java.util.ArrayList;
import java.util.List;

public class SimpleEventBus<T> {
    private final List<Observer<? super T>> observers = new ArrayList<>();

    public void register(Observer<? super T> observer) {
        observers.add(observer);
    }

    /** The observer gets only the values that the matcher matches. */
    public void register(Matcher<? super T> matcher, Observer<? super T> observer) {
        observers.add(value -> {
            if (matcher.match(value)) observer.onEvent(value);
        });
    }

    public void propagate(T value) {
        // A copy, so observers may register or propagate while the value is handed on.
        for (Observer<? super T> observer : new ArrayList<>(observers)) observer.onEvent(value);
    }
}

// Stand-in for the outside library com.wppiotrek (not served by any registry): receives the success or failure of an operation.
package com.wppiotrek.operators.callbacks;

public interface ActionCallback<R, F> {
    void onSuccess(R result);

    void onFailure(F failure);
}

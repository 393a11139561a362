// Stand-in for the outside library com.wppiotrek (not served by any registry): receives a response.
package com.wppiotrek.operators.callbacks;

public interface ResponseCallback<T> {
    void onResponse(T response);
}

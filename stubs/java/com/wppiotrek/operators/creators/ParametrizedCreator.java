// Stand-in for the outside library com.wppiotrek (not served by any registry): creates an object from a parameter.
package com.wppiotrek.operators.creators;

public interface ParametrizedCreator<P, R> {
    R create(P param);
}

/*
 * Builds a T from a Container; get resolves a name through getContainer, which implementations
 * must override, throwing IllegalArgumentException when resolve finds nothing.
 */
package net.selvarel.container.injection;

import java.util.function.Function;

@FunctionalInterface
public interface Constructor<T> extends
    Function<Container, T> {

    default Container getContainer() {
        return null;
    }

    default T get(final String name) {
        return getContainer().<T>resolve(name).orElseThrow(() -> new IllegalArgumentException(name + " is not registered in container"));
    }
}

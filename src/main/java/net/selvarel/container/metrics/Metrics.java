package net.selvarel.container.metrics;

import java.util.function.Supplier;

/**
 * Defines way to interact with metrics
 */
public interface Metrics {

    <T> T doSection(String name, Supplier<T> supplier);

}

/*
 * Creates containers through a replaceable static factory, initially the Container constructor
 * taking Properties; setFactory rejects null and governs every later create call.
 */
package net.selvarel.container.injection;

import java.util.Objects;
import java.util.Properties;
import java.util.function.Function;

public class ContainerFactory {
    private static Function<Properties, Container> FACTORY = Container::new;

    public final static void setFactory(final Function<Properties, Container> factory) {
        ContainerFactory.FACTORY = Objects.requireNonNull(factory);
    }

    public static Container create(final Properties properties) {
        return FACTORY.apply(properties);
    }
}

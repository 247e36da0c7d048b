package net.selvarel.container.injection;

import java.util.Optional;
import java.util.Properties;

/**
 * Holds the named objects of the properties it is created from.
 */
public class Container {

    private final Properties properties;

    public Container(final Properties properties) {
        this.properties = properties;
    }

    /**
     * @param name the name the object is held under
     * @return the object held under the name, or empty when there is none
     */
    @SuppressWarnings("unchecked")
    public <T> Optional<T> resolve(final String name) {
        // The cast is unchecked, so a wrong T shows up as ClassCastException only where the caller
        // uses the value.
        return Optional.ofNullable((T) properties.get(name));
    }
}

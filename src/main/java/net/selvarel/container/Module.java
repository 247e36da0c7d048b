/*
 * Turns a container plus properties into a container; by default a module has precedence zero and
 * no dependencies.
 */
package net.selvarel.container;

import java.util.Collections;
import java.util.Properties;
import java.util.Set;
import java.util.function.BiFunction;

import net.selvarel.container.injection.Container;

public interface Module extends BiFunction<Container, Properties, Container> {

    default int getPrecedence() {
        return 0;
    }

    default Set<Module> getDependencies() {
        return Collections.emptySet();
    }

}

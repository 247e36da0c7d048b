/*
 * Tests the container layer: lookups by name through resolve and through Constructor.get, and the
 * replaceable factory behind ContainerFactory.create. Each test builds fresh properties holding
 * one string and one plain object. The factory is set through a static call, so an @After hook
 * puts Container::new back to keep a replaced factory from reaching later tests.
 */
package net.selvarel.container.injection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.Optional;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

public class ContainerFactoryTest {

    private final Object service = new Object();

    private Properties properties() {
        Properties properties = new Properties();
        properties.setProperty("greeting", "hello");
        // put rather than setProperty because the value is not a String; resolve must hand back
        // this same instance.
        properties.put("service", service);
        return properties;
    }

    @After
    public void restoreFactory() {
        // Without this reset, the factory installed by
        // setFactoryReplacesFactoryForLaterCreatesAndRejectsNull would feed "other" to every test
        // run after it.
        ContainerFactory.setFactory(Container::new);
    }

    @Test
    public void resolvesNamedObjectsAndEmptyForUnknownName() {
        Container container = ContainerFactory.create(properties());
        assertEquals(Optional.of("hello"), container.resolve("greeting"));
        assertSame(service, container.resolve("service").get());
        // An unknown name gives an empty Optional from resolve, not an exception.
        assertEquals(Optional.empty(), container.resolve("missing"));
    }

    @Test
    public void constructorGetsNamedObjectOrRejectsUnknownName() {
        Container container = ContainerFactory.create(properties());
        Constructor<String> constructor = new Constructor<>() {
            @Override
            public Container getContainer() {
                return container;
            }

            @Override
            public String apply(final Container c) {
                return get("greeting");
            }
        };
        assertEquals("hello", constructor.apply(container));
        // Unlike resolve, Constructor.get rejects an unknown name with an exception naming it.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> constructor.get("missing"));
        assertEquals("missing is not registered in container", e.getMessage());
    }

    @Test
    public void setFactoryReplacesFactoryForLaterCreatesAndRejectsNull() {
        Container before = ContainerFactory.create(properties());
        Properties other = new Properties();
        other.setProperty("greeting", "other");
        // The new factory ignores its argument, so greeting reads "other" whatever properties are
        // passed.
        ContainerFactory.setFactory(p -> new Container(other));
        assertEquals(Optional.of("other"), ContainerFactory.create(properties()).resolve("greeting"));
        // A container created before the swap keeps its own properties.
        assertEquals(Optional.of("hello"), before.resolve("greeting"));
        assertThrows(NullPointerException.class, () -> ContainerFactory.setFactory(null));
        // The rejected null left the previous factory in place.
        assertEquals(Optional.of("other"), ContainerFactory.create(properties()).resolve("greeting"));
    }
}

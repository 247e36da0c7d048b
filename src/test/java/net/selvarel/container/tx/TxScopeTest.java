/*
 * Tests TxScope: define runs work in a named scope and returns the work's result. The scope, with
 * its resources, stays retrievable by name afterwards, and no scope is current once define
 * returns. A nested define adds to the outer scope and registers nothing, and a scope ends even
 * when its work throws. Scopes live in static state, so each test uses names no other test uses.
 */
package net.selvarel.container.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.selvarel.util.Pair;
import org.junit.Test;

public class TxScopeTest {

    private final List<String> log = new ArrayList<>();
    private final TxResource a = new RecordingResource("a", log, null);
    private final TxResource b = new RecordingResource("b", log, null);

    @Test
    public void defineRunsWorkInItsOwnScopeAndEndsIt() {
        int first = TxScope.define("orders", () -> {
            // The current scope comes as a Pair of its name and the same object that get returns
            // for that name.
            Pair<String, TxScope> current = TxScope.getCurrentScope().get();
            assertEquals("orders", current.getLeft());
            assertSame(TxScope.get("orders").get(), current.getRight());
            TxScope.addResource(a);
            return 1;
        });
        int second = TxScope.define("payments", () -> {
            TxScope.addResource(b);
            return 2;
        });
        assertEquals(1, first);
        assertEquals(2, second);
        // Each scope kept only the resource added during its own work.
        assertEquals(Set.of(a), TxScope.get("orders").get().getResources());
        assertEquals(Set.of(b), TxScope.get("payments").get().getResources());
        assertFalse(TxScope.getCurrentScope().isPresent());
    }

    @Test
    public void nestedDefineAddsToOuterScopeAndLeavesItCurrent() {
        TxScope.define("outer", () -> {
            // An inner define inside a scope opens no scope of its own: a joins outer, and "inner"
            // is never registered.
            TxScope.define("inner", () -> {
                TxScope.addResource(a);
                return null;
            });
            // Outer is still current after the inner define returns, so b also joins outer.
            assertEquals("outer", TxScope.getCurrentScope().get().getLeft());
            TxScope.addResource(b);
            return null;
        });
        assertEquals(Set.of(a, b), TxScope.get("outer").get().getResources());
        assertFalse(TxScope.get("inner").isPresent());
    }

    @Test
    public void scopeEndsWhenWorkThrowsAndAddResourceWithoutScopeDoesNothing() {
        // The work's exception comes out of define with its own type.
        assertThrows(IllegalStateException.class, () -> TxScope.define("failing", () -> {
            throw new IllegalStateException("work failed");
        }));
        // The scope ended even though the work threw.
        assertFalse(TxScope.getCurrentScope().isPresent());
        TxScope.addResource(a);
        // With no current scope, addResource is ignored, so the failed scope stays registered and
        // empty.
        assertEquals(Set.of(), TxScope.get("failing").get().getResources());
    }
}

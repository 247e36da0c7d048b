/*
 * Groups transaction resources into named scopes: a global concurrent map keeps every scope by
 * name, while a thread-local holds the name and scope current on the calling thread. startScope
 * registers a new scope and makes it current, replacing any earlier map entry of the same name;
 * endScope only clears the thread's current scope and leaves the map entry, so get still finds it
 * afterwards. addResource attaches a resource to the current scope and does nothing when none is
 * set.
 */
package net.selvarel.container.tx;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.selvarel.util.Pair;

public class TxScope {

    private static Map<String, TxScope> TX_SCOPES = new ConcurrentHashMap<>();
    private static ThreadLocal<Pair<String, TxScope>> SCOPE = new ThreadLocal<>();

    private Set<TxResource> resources = new LinkedHashSet<>();

    public static Optional<Pair<String, TxScope>> getCurrentScope() {
        return Optional.ofNullable(SCOPE.get());
    }

    public synchronized static TxScope startScope(String name) {
        TxScope scope = new TxScope();
        TX_SCOPES.put(name, scope);
        SCOPE.set(Pair.cons(name, scope));
        return scope;
    }

    public synchronized static void endScope() {
        SCOPE.remove();
    }

    public static <T> T define(String name, Supplier<T> supplier) {
        // An existing scope on this thread is reused and stays current; otherwise a new scope is
        // started and ended once the work is done.
        boolean started = SCOPE.get() == null;
        if (started) {
            startScope(name);
        }
        try {
            return supplier.get();
        } finally {
            if (started) {
                endScope();
            }
        }
    }

    public static void addResource(TxResource txResource) {
        getCurrentScope().ifPresent(it -> it.getRight().add(txResource));
    }

    public static Optional<TxScope> get(String name) {
        return Optional.ofNullable(TX_SCOPES.get(name));
    }

    public void add(TxResource resource) {
        this.resources.add(resource);
    }

    public Set<TxResource> getResources() {
        // Read-only view, so resources added later still show through it.
        return Collections.unmodifiableSet(this.resources);
    }
}

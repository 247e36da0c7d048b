/*
 * Runs the library end to end. It builds a container from properties and reads a value through an
 * anonymous Constructor, then commits a transaction of two resources. It rolls back a second
 * transaction whose first resource throws and prints each collected failure. Last, it defines a
 * named scope that adds one resource and prints what that scope holds.
 */
import java.util.Properties;

import net.selvarel.container.injection.Container;
import net.selvarel.container.injection.Constructor;
import net.selvarel.container.injection.ContainerFactory;
import net.selvarel.container.tx.RollbackFailedException;
import net.selvarel.container.tx.Transaction;
import net.selvarel.container.tx.TxResource;
import net.selvarel.container.tx.TxScope;

/**
 * Uses the library as a caller would: injection, a transaction, and a scope.
 */
public class Example {

    /**
     * Each call prints the resource name, except that rollback throws instead when failsRollback
     * is true.
     */
    record Resource(String name, boolean failsRollback) implements TxResource {
        public String getName() {
            return name;
        }

        public void begin(final Transaction tx) {
            System.out.println("begin " + name);
        }

        public void commit(final Transaction tx) {
            System.out.println("commit " + name);
        }

        public void rollback(final Transaction tx) {
            if (failsRollback) {
                // The throw comes before the print, so "rollback stock" never appears;
                // TransactionTest expects rollback to still reach the later resources and report
                // this failure in RollbackFailedException.
                throw new IllegalStateException(name + " cannot roll back");
            }
            System.out.println("rollback " + name);
        }
    }

    public static void main(final String[] args) {
        Properties properties = new Properties();
        properties.setProperty("greeting", "hello");
        Container container = ContainerFactory.create(properties);
        Constructor<String> constructor = new Constructor<>() {
            public Container getContainer() {
                return container;
            }

            // The argument c is ignored; the inherited get reads the "greeting" property set
            // above, so this prints "greeting = hello".
            public String apply(final Container c) {
                return get("greeting");
            }
        };
        System.out.println("greeting = " + constructor.apply(container));

        Transaction tx = new Transaction("tx-1");
        tx.enlist(new Resource("orders", false));
        tx.enlist(new Resource("payments", false));
        tx.commit();

        Transaction failing = new Transaction("tx-2");
        // Only stock fails, so the catch prints the single line "failed: stock: stock cannot roll
        // back".
        failing.enlist(new Resource("stock", true));
        failing.enlist(new Resource("ledger", false));
        try {
            failing.rollback();
        } catch (RollbackFailedException e) {
            e.getFailures().forEach((resource, error) ->
                System.out.println("failed: " + resource.getName() + ": " + error.getMessage()));
        }

        // The work runs inside the scope named "checkout", so addResource attaches cart to it;
        // define returns the work's result, which here is null and discarded.
        TxScope.define("checkout", () -> {
            TxScope.addResource(new Resource("cart", false));
            return null;
        });
        // The scope stays retrievable by name after define returns, as TxScopeTest also expects.
        TxScope.get("checkout").ifPresent(scope -> scope.getResources()
            .forEach(resource -> System.out.println("checkout holds " + resource.getName())));
    }
}

package net.selvarel.container.tx;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/**
 * a transaction is a logical boundary around some operation that should be atomic.
 * after creation of the transaction, {@link Transaction#enlist(TxResource)} is called
 * with each entity or resource that is part of the transaction.
 * if {@link Transaction#rollback()} is called, then all {@link TxResource#rollback(Transaction)} are called
 * and the transaction is considered to be marked rollback only
 * if {@link Transaction#commit()} is called, all {@link TxResource#commit(Transaction)} are called for each resource
 * unless there has been a {@link Transaction#markRollback()}
 */
public class Transaction {

    private final String id;
    private boolean active;
    private boolean isMarkedRollback = false;
    /**
     * Insertion order is kept, so commit and rollback visit resources in enlist order, and a
     * resource enlisted twice is held once.
     */
    private Set<TxResource> txResources;

    /**
     * A new transaction starts inactive, unmarked and with no resources; enlist makes it active, and
     * commit or rollback ends it.
     */
    public Transaction(String id) {
        this.id = id;
        this.active = false;
        this.txResources = new LinkedHashSet<>();
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * add the resource into the transaction
     *
     * @param txResource the resource
     */
    public void enlist(TxResource txResource) {
        // The resource is added before begin runs, so if begin throws it stays enlisted and later
        // commit or rollback still reach it.
        txResources.add(Objects.requireNonNull(txResource));
        this.active = true;
        txResource.begin(this);
    }

    /**
     * commit every enlisted resource, unless marked rollback only
     */
    public void commit() {
        this.active = false;
        //dont continue commit unless we can
        if (isMarkedRollback) {
            // Once marked, commit does nothing and leaves no trace; callers must check
            // isMarkedRollback to learn the outcome.
            return;
        }
        // A commit exception stops the loop, so later resources are not committed.
        for (TxResource txResource : txResources) {
            txResource.commit(this);
        }

    }

    /**
     * mark outcome of transaction to be rollback only
     */
    public void markRollback() {
        this.isMarkedRollback = true;
    }


    /**
     * Every resource is tried even if one fails; failures are gathered and thrown together once
     * the loop ends.
     */
    public void rollback() {
        // The mark is set first, so a later commit is a no-op even if this rollback throws.
        this.isMarkedRollback = true;
        this.active = false;
        LinkedHashMap<TxResource, Exception> rollbackFailures = new LinkedHashMap<>();
        for (TxResource txResource : txResources) {
            try {
                txResource.rollback(this);
            } catch(Exception e) {
                rollbackFailures.put(txResource, e);
            }
        }
        if (!rollbackFailures.isEmpty()) {
            throw new RollbackFailedException("TRANSACTION FAILED TO ROLLBACK", rollbackFailures);
        }
    }

    public boolean isMarkedRollback() {
        return this.isMarkedRollback;
    }

}

package net.selvarel.container.tx;

/**
 * a resource that participates in transaction
 */
public interface TxResource {

    /**
     * provide a name for reference
     * @return name
     */
    String getName();

    /**
     * called when this resource is attached to the tx
     * @param transaction transaction
     */
    void begin(Transaction transaction);

    /**
     * called when commit occurs
     * @param transaction transaction
     */
    void commit(Transaction transaction);

    /**
     * called when rollback occurs
     * @param transaction transaction
     */
    void rollback(Transaction transaction);
}

package net.selvarel.container.tx;

import java.util.Map;

/**
 * Thrown when one or more resources failed to roll back; holds each failure in enlist order.
 */
public class RollbackFailedException extends RuntimeException {

    private final Map<TxResource, Exception> failures;

    public RollbackFailedException(final String message, final Map<TxResource, Exception> failures) {
        super(message);
        // Stored as passed; enlist order holds only if the caller supplies an insertion-ordered
        // map.
        this.failures = failures;
    }

    public Map<TxResource, Exception> getFailures() {
        return failures;
    }
}

package net.selvarel.container.tx;

/**
 * Lets callers check whether the current operation or tx has failed without knowing its concrete
 * type.
 */
public interface FailureAware {

    /**
     * check to see if the current operation or tx has had any failures
     *
     * @return true if it has failed
     */
    boolean isFailed();
}

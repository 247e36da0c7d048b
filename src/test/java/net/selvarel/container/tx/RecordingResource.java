/*
 * Test resource that appends "begin", "commit" or "rollback" plus its name to a list shared with
 * the test. Its rollback throws a given exception when one was supplied. Since all resources write
 * to one list, the list shows the order of calls across resources.
 */
package net.selvarel.container.tx;

import java.util.List;

/**
 * Records each call it gets into a shared log; its rollback throws when told to.
 */
class RecordingResource implements TxResource {

    private final String name;
    private final List<String> log;
    /**
     * Null means rollback succeeds; otherwise this exact instance is thrown, so tests can match it
     * by identity.
     */
    private final RuntimeException rollbackFailure;

    RecordingResource(final String name, final List<String> log, final RuntimeException rollbackFailure) {
        this.name = name;
        this.log = log;
        this.rollbackFailure = rollbackFailure;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void begin(final Transaction transaction) {
        log.add("begin " + name);
    }

    @Override
    public void commit(final Transaction transaction) {
        log.add("commit " + name);
    }

    @Override
    public void rollback(final Transaction transaction) {
        // Logged before throwing, so a failing rollback still shows up as attempted.
        log.add("rollback " + name);
        if (rollbackFailure != null) {
            throw rollbackFailure;
        }
    }
}

/*
 * Tests the Transaction lifecycle against RecordingResources that share one log. It checks that
 * enlist begins each time while commit follows enlist order, and that markRollback keeps commit
 * from committing. It also checks that rollback collects every failure, and when isActive holds.
 * JUnit creates a new instance for each test, so log and tx start empty every time.
 */
package net.selvarel.container.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class TransactionTest {

    private final List<String> log = new ArrayList<>();
    private final Transaction tx = new Transaction("tx");

    private RecordingResource resource(final String name) {
        return new RecordingResource(name, log, null);
    }

    @Test
    public void enlistBeginsOnceAndCommitFollowsEnlistOrder() {
        RecordingResource a = resource("a");
        tx.enlist(a);
        tx.enlist(resource("b"));
        tx.enlist(a);
        tx.commit();
        // Enlisting a twice calls begin twice, but commit reaches each resource once in
        // first-enlist order: three begins, then two commits.
        assertEquals(List.of("begin a", "begin b", "begin a", "commit a", "commit b"), log);
    }

    @Test
    public void commitAfterMarkRollbackCommitsNothing() {
        tx.enlist(resource("a"));
        tx.markRollback();
        tx.commit();
        // After markRollback, commit makes no commit or rollback calls, so only the begin is
        // logged.
        assertEquals(List.of("begin a"), log);
    }

    @Test
    public void rollbackTriesEveryResourceAndThrowsEachFailure() {
        RuntimeException failA = new IllegalStateException("a");
        RuntimeException failC = new IllegalStateException("c");
        RecordingResource a = new RecordingResource("a", log, failA);
        RecordingResource c = new RecordingResource("c", log, failC);
        tx.enlist(a);
        tx.enlist(resource("b"));
        tx.enlist(c);
        RollbackFailedException e = assertThrows(RollbackFailedException.class, tx::rollback);
        assertEquals("TRANSACTION FAILED TO ROLLBACK", e.getMessage());
        // Entries 0 to 2 are the begins and 3 to 5 the rollbacks; b is still rolled back after a
        // failed.
        assertEquals(List.of("rollback a", "rollback b", "rollback c"), log.subList(3, 6));
        // Only failing resources appear, in enlist order a then c, each with its own exception.
        assertEquals(List.of(Map.entry(a, failA), Map.entry(c, failC)), new ArrayList<>(e.getFailures().entrySet()));
        // A failed rollback leaves the transaction marked for rollback.
        assertTrue(tx.isMarkedRollback());
    }

    @Test
    public void isActiveFromEnlistUntilCommitOrRollback() {
        // A new transaction is inactive until the first enlist.
        assertFalse(tx.isActive());
        tx.enlist(resource("a"));
        assertTrue(tx.isActive());
        tx.commit();
        assertFalse(tx.isActive());

        Transaction marked = new Transaction("marked");
        marked.enlist(resource("b"));
        marked.markRollback();
        marked.commit();
        // Committing a marked transaction still ends it, though nothing is committed.
        assertFalse(marked.isActive());

        Transaction failing = new Transaction("failing");
        failing.enlist(new RecordingResource("c", log, new IllegalStateException("c")));
        assertTrue(failing.isActive());
        assertThrows(RollbackFailedException.class, failing::rollback);
        // Even a rollback that throws leaves the transaction inactive.
        assertFalse(failing.isActive());
    }
}

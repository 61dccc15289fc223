/*
 * Runs a guarded purchase: it checks that the account still holds the expected balance and that
 * every change's slot is untouched, then debits the cost and applies each change in order. If any
 * step throws, it restores every change and the original balance. When the rollback succeeds it
 * wraps the error in IllegalStateException; when the rollback also fails it rethrows the original
 * error with the rollback error suppressed.
 */
package dev.garlelor.restocker;

import java.math.BigInteger;
import java.util.List;

/** Transaction: apply every change, or restore every change plus EMC. */
public final class AtomicPurchase {
    public interface Change { boolean unchanged(); void apply(); void restore(); }
    public interface Account { BigInteger get(); void set(BigInteger value); }

    public static boolean commit(final Account account, final BigInteger expected, final BigInteger cost,
                                 final List<? extends Change> changes) {
        // Returns false and touches nothing when the cost is negative, the balance cannot cover
        // it, the balance has moved, or any change's precondition fails; e.g. expected 100 and
        // cost 120 gives false.
        if (cost.signum() < 0 || expected.compareTo(cost) < 0 || !account.get().equals(expected)
                || changes.stream().anyMatch(c -> !c.unchanged())) return false;
        try {
            account.set(expected.subtract(cost));
            for (final Change change : changes) change.apply();
            return true;
        } catch (final RuntimeException failure) {
            RuntimeException rollbackFailure = null;
            // Restores every change, including ones never applied, because restore only writes
            // back the saved before-state; only the last rollback exception is kept.
            for (final Change change : changes) try { change.restore(); } catch (final RuntimeException e) { rollbackFailure = e; }
            try { account.set(expected); } catch (final RuntimeException e) { rollbackFailure = e; }
            if (rollbackFailure != null) { failure.addSuppressed(rollbackFailure); throw failure; }
            throw new IllegalStateException("Purchase rolled back; no inventory or EMC loss", failure);
        }
    }
    private AtomicPurchase() {}
}

/*
 * Sets and disposes the value of a DisposableSlot without locks, using compare-and-set. The
 * DISPOSED marker keeps a disposed slot disposed: any Disposable offered later is disposed at once
 * instead of being stored.
 */
package dispose;

import disposable.Disposable;
import disposable.DisposableSlot;

public final class DisposableHelper {
    /** Marks a slot that was disposed; whatever is put in it later is disposed at once. */
    public static final Disposable DISPOSED = new Disposable() {
        @Override
        public void dispose() {
        }

        @Override
        public boolean isDisposed() {
            return true;
        }
    };

    private DisposableHelper() {
    }

    /** Puts d in the slot, or disposes d when the slot was already disposed. */
    public static boolean replace(DisposableSlot slot, Disposable d) {
        // Loops until compareAndSet succeeds, because another thread may change the slot between
        // get and the swap.
        while (true) {
            Disposable current = slot.get();
            if (current == DISPOSED) {
                if (d != null) {
                    d.dispose();
                }
                // false tells the caller that d was not stored.
                return false;
            }
            if (slot.compareAndSet(current, d)) {
                return true;
            }
        }
    }

    public static void dispose(DisposableSlot slot) {
        Disposable previous = slot.getAndSet(DISPOSED);
        // Skips null and the marker, so a second dispose call does not dispose the old content
        // again.
        if (previous != null && previous != DISPOSED) {
            previous.dispose();
        }
    }
}

package disposable;

import java.util.concurrent.atomic.AtomicReference;

/** Holds one Disposable; dispose.DisposableHelper sets and disposes it. */
public final class DisposableSlot extends AtomicReference<Disposable> {
}

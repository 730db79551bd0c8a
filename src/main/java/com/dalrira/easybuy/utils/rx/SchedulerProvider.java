/*
 * Supplies the RxJava schedulers for main-thread, computation and I/O work behind one interface.
 */
package com.dalrira.easybuy.utils.rx;

import io.reactivex.Scheduler;

public interface SchedulerProvider {
    Scheduler ui();

    Scheduler computation();

    Scheduler io();
}

package com.dalrira.easybuy.utils.rx;

import io.reactivex.k;

/**
 * Lets callers pick where work runs without naming the concrete source.
 */
public interface SchedulerProvider {
    k ui();

    k computation();

    k io();
}

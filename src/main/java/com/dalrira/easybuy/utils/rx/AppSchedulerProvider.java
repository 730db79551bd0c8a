package com.dalrira.easybuy.utils.rx;

import io.reactivex.android.b.a_2;
import io.reactivex.k;

/**
 * Each call hands back the value of the matching static call; nothing is cached here.
 */
public class AppSchedulerProvider implements SchedulerProvider {

    @Override
    public k ui() {
        return a_2.a();
    }


    @Override
    public k computation() {
        return io.reactivex.f.a_2.a();
    }

    @Override
    public k io() {
        return io.reactivex.f.a_2.b();
    }
}

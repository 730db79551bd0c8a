/*
 * A base AsyncTask that holds its target only through a weak reference, so a pending task does not
 * keep the target alive. Each framework callback fetches the target first and forwards to the
 * overload that takes it only while the target still exists.
 */
package com.dalrira.easybuy.utils;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public abstract class WeakAsyncTask<Params, Progress, Result, WeakTarget>
        extends AsyncTask<Params, Progress, Result> {

    /**
     * It is read afresh in each callback; a null from get() means the target has been collected.
     */
    protected final WeakReference<WeakTarget> mTarget;

    public WeakAsyncTask(WeakTarget target) {
        mTarget = new WeakReference<>(target);
    }

    @Override
    protected void onPreExecute() {
        WeakTarget target = mTarget.get();
        if (target != null) {
            onPreExecute(target);
        }
    }

    @Override
    protected Result doInBackground(Params... params) {
        WeakTarget target = mTarget.get();
        // A collected target skips the work, and null becomes the result, which onPostExecute then
        // drops.
        return target != null ? doInBackground(target, params) : null;
    }

    @Override
    protected void onPostExecute(Result result) {
        WeakTarget target = mTarget.get();
        if (target != null) {
            onPostExecute(target, result);
        }
    }

    protected void onPreExecute(WeakTarget target) {

    }

    protected abstract Result doInBackground(WeakTarget target, Params... params);

    protected void onPostExecute(WeakTarget target, Result result) {

    }
}

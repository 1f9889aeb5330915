package com.google.android.gms.tasks;

/** Stand-in for a completed Play services task: a result or the exception it failed with. */
public abstract class Task<TResult> {
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;
}

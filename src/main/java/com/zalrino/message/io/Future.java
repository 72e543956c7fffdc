/*
 * Declares a handle for an asynchronous operation. It has completion and cancellation queries,
 * success and failure setters, listener registration, blocking waits with an optional millisecond
 * timeout, and an attached object.
 */
package com.zalrino.message.io;

public interface Future {

    /**
     * 返回异步操作是否已完成
     */
    public boolean isCompleted();

    public boolean isCancelled();

    public boolean cancel(boolean interruptable);

    public boolean isSuccess();

    public Throwable cause();

    /**
     * Returns a boolean whose meaning is left to implementations.
     */
    public boolean setSuccess();

    public boolean setFailure(Throwable cause);

    public Future addListener(FutureListener listener);

    public Future removeListener(FutureListener listener);

    public Future await() throws InterruptedException;

    public Future await(long timeoutMillis) throws InterruptedException;

    public Future awaitUninterruptibly();

    public Future awaitUninterruptibly(long timeoutMillis);

    public Object attachment();

    public Future setAttachment(Object attachment);

}

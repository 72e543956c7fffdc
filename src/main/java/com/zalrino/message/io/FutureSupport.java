/*
 * Implements a one-shot completion state that threads can block on and listeners can subscribe to.
 * Only the first of setSuccess, cancel or setFailure takes effect: under the object's monitor it
 * marks completed and wakes any threads parked in await. It then calls each registered listener
 * outside the lock. The four public await variants all go through the protected await, passing a
 * nanosecond timeout where zero means no limit.
 */
package com.zalrino.message.io;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 默认的异步操作
 * 
 */
public class FutureSupport implements Future {

	/**
	 * 异步操作监听器集合
	 */
	protected final Set<FutureListener> futureListenerSet = new HashSet<FutureListener>();

	/**
	 * 操作是否取消
	 */
	protected volatile boolean cancelled = false;

	/**
	 * 操作是否完成
	 */
	protected volatile boolean completed = false;

	/**
	 * 正在等待的线程数
	 */
	protected volatile int awaitIO = 0;

	/**
	 * 异步操作失败原因
	 */
	protected Throwable cause;

	/**
	 * 异步操作绑定对象
	 */
	protected Object attachment;

	@Override
	public Future await(long timeoutMillis) throws InterruptedException {
		// A millisecond timeout of zero becomes zero nanoseconds, which the protected await treats
		// as waiting with no limit.
		await(TimeUnit.MILLISECONDS.toNanos(timeoutMillis), true);
		return this;
	}

	@Override
	public Future awaitUninterruptibly(long timeoutMillis) {
		try {
			await(TimeUnit.MILLISECONDS.toNanos(timeoutMillis), false);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		return this;
	}

	@Override
	public Future await() throws InterruptedException {
		await(0L, true);
		return this;
	}

	@Override
	public Future awaitUninterruptibly() {
		try {
			await(0L, false);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		return this;
	}

	@Override
	public synchronized boolean isCompleted() {
		return completed;
	}

	@Override
	public synchronized boolean isCancelled() {
		return cancelled;
	}

	@Override
	public synchronized boolean isSuccess() {
		// True only when completed, not cancelled and no cause is set; setFailure(null) leaves
		// cause null, so a failed operation then reports success here.
		return !(cause != null || !completed || cancelled);
	}

	@Override
	public Throwable cause() {
		return cause;
	}

	@Override
	public boolean setSuccess() {
		synchronized (this) {
			if (completed) {
				return false;
			}

			completed = true;
			// awaitIO counts threads currently inside wait, so notifyAll is skipped when nobody is
			// parked.
			if (awaitIO > 0) {
				notifyAll();
			}
		}

		// Listeners run after the monitor is released; since completed is already true,
		// addListener and removeListener no longer touch the set, so iterating it here does not
		// overlap with them.
		notifyAllListener();
		return true;
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		synchronized (this) {
			if (completed) {
				return false;
			}

			cancelled = true;
			completed = true;
			if (awaitIO > 0) {
				notifyAll();
			}
		}

		notifyAllListener();
		return true;
	}

	@Override
	public boolean setFailure(Throwable cause) {
		synchronized (this) {
			if (completed) {
				return false;
			}

			this.cause = cause;
			completed = true;
			if (awaitIO > 0) {
				notifyAll();
			}
		}

		notifyAllListener();
		return true;
	}

	@Override
	public Object attachment() {
		return this.attachment;
	}

	@Override
	public Future setAttachment(Object attachment) {
		this.attachment = attachment;
		return this;
	}

	@Override
	public Future addListener(FutureListener listener) {
		boolean notifyNow = false;
		synchronized (this) {
			if (!completed) {
				futureListenerSet.add(listener);
			} else {
				notifyNow = true;
			}
		}

		if (notifyNow) {
			// When the operation is already completed, the listener runs at once on the caller's
			// thread, and any exception it throws is ignored.
			try {
				listener.complete(this);
			} catch (Exception e) {
			}
		}

		return this;
	}

	@Override
	public Future removeListener(FutureListener listener) {
		synchronized (this) {
			if (!completed) {
				futureListenerSet.remove(listener);
			}
		}

		return this;
	}

	protected void notifyAllListener() {
		for (FutureListener listener : futureListenerSet) {
			// An exception from one listener is swallowed so the remaining listeners are still
			// called.
			try {
				listener.complete(this);
			} catch (Exception e) {
			}
		}
	}

	protected void await(long timeoutNanos, boolean interruptible) throws InterruptedException {
		// Thread.interrupted clears the flag before the throw, so an interruptible wait fails fast
		// on a pending interrupt.
		if (interruptible && Thread.interrupted()) {
			throw new InterruptedException();
		}

		// A negative timeout returns at once without checking completion.
		if (timeoutNanos < 0) {
			return;
		}

		// Record when waiting started.
		long startTime = System.nanoTime();
		long waitTime = timeoutNanos;
		boolean interrupted = false;

		try {
			synchronized (this) {
				while (true) {
					if (completed) {
						return;
					}

					awaitIO++;
					try {
						// With a timeout, each wait lasts at least 1 ms because wait(0) would
						// block forever: 400,000 ns left gives toMillis 0, which is raised to 1.
						wait(timeoutNanos > 0 ? Math.max(1L, TimeUnit.NANOSECONDS.toMillis(waitTime)) : 0L);
					} catch (InterruptedException e) {
						if (interruptible) {
							throw e;
						} else {
							// A non-interruptible wait remembers the interrupt and keeps looping;
							// the outer finally restores the flag on exit.
							interrupted = true;
						}
					} finally {
						awaitIO--;
					}

					// With no timeout, the loop simply waits again until completed is set.
					if (timeoutNanos > 0) {
						// Time left is measured from the original start, so spurious wakeups do
						// not stretch the total; on expiry the method returns normally, and the
						// caller must check isCompleted.
						waitTime = timeoutNanos - (System.nanoTime() - startTime);
						if (waitTime <= 0) {
							return;
						}
					}
				}
			}
		} finally {
			if (interrupted) {
				Thread.currentThread().interrupt();
			}
		}
	}
}

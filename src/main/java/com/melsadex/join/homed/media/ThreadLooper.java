/*
 * Runs a dedicated Looper thread and lets subclasses handle queued Messages on it. The constructor
 * blocks until that thread has created its Handler, so queueEvent works as soon as construction
 * returns. handleMessage runs on the looper thread.
 */
package com.melsadex.join.homed.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

public abstract class ThreadLooper {
    Looper mLooper;
    Handler mHandler;

    ThreadLooper() {
        final CountDownLatch ready = new CountDownLatch(1);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                mLooper = Looper.myLooper();
                // mHandler is set on the new thread; the constructor waits until this line has run.
                mHandler = new WeakHandler(ThreadLooper.this);
                ready.countDown();
                Looper.loop();
            }
        });
        t.start();
        // Interrupts during the wait are remembered and re-asserted after the latch opens. The
        // caller still sees its interrupt, and the handler is never left unset.
        boolean interrupted = false;
        while (true) {
            try {
                ready.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    public void queueEvent(Message msg) {
        // The message is handled later on the looper thread by the subclass's handleMessage.
        mHandler.sendMessage(msg);
    }

    protected abstract void handleMessage(Message msg);

    class WeakHandler extends Handler {
        WeakReference<ThreadLooper> wr;

        WeakHandler(ThreadLooper looper) {
            wr = new WeakReference<ThreadLooper>(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the owner has been collected or the message is null, the message is ignored.
            ThreadLooper looper = wr.get();
            if (looper == null || msg == null) {
                return;
            }
            looper.handleMessage(msg);
        }
    }
}

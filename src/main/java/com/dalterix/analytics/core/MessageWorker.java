/*
 * Owns one background HandlerThread and the EventHandler bound to its looper; enqueue hands
 * messages to that handler, so all database writes and flush starts run in sequence on that single
 * thread.
 */
package com.dalterix.analytics.core;

import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.dalterix.analytics.database.EventDatabase;

public class MessageWorker {

    private static final Object lock = new Object();
    private EventHandler handler;

    public MessageWorker(EventDatabase database, Config config) {

        if (handler == null) {
            handler = createWorkerHandler(database, config);
        }
    }

    private EventHandler createWorkerHandler(EventDatabase database, Config config) {
        // The thread must be started before getLooper, which waits until the thread's looper has
        // been prepared.
        HandlerThread thread = new HandlerThread("enalytics_worker_thread", 10);
        thread.start();
        EventHandler workerHandler = new EventHandler(config, database, thread.getLooper());
        return workerHandler;
    }


    /**
     * Messages are handled in the order they are sent; without a handler the message is logged and
     * dropped.
     */
    public void enqueue(Message message) {
        synchronized (lock) {
            if (handler == null) {
                Log.e("Worker", "Worker thread died. Can not enqueue any more messages");
            } else {
                handler.sendMessage(message);
            }
        }
    }

}

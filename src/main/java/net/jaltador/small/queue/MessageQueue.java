/*
 * Holds android Message objects in a static unbounded queue, then drains them in arrival order and
 * hands each one to the activity thread. Every public method synchronizes on the class, so add,
 * take and isEmpty never interleave. take needs the application because the activity thread is
 * resolved from it for each message sent.
 */
package net.jaltador.small.queue;

import android.app.Application;
import android.os.Message;

import com.norlelor.video.app.stub.jar.util.SmallLogUtils;

import java.util.concurrent.LinkedBlockingQueue;

import net.jaltador.small.util.ReflectAccelerator;
import net.jaltador.small.util.ReflectAcceleratorExtend;

public class MessageQueue {
    private static final String TAG = "MessageQueue";
    /**
     * Passed as the timer argument with every drained message.
     */
    private static final int RESEND_TIMER = 0; 
    private static LinkedBlockingQueue<Message> mMessageQueue = new LinkedBlockingQueue<Message>(Integer.MAX_VALUE);

    /**
     * Adds msg to queue.
     */
    public static synchronized void add(Message msg) {
        SmallLogUtils.i(TAG, "add message = " + msg);
        mMessageQueue.add(msg);
    }

    /**
     * Takes all queued messages and sends them.
     */
    public static synchronized void take(Application application) {
        SmallLogUtils.i(TAG, "size = " + mMessageQueue.size());
        // add uses the same class lock, so nothing is added while this loop runs, and the queue is
        // never empty when take is called here.
        while (!mMessageQueue.isEmpty()) {
            Message msg = null;
            try{
                msg = mMessageQueue.take();
            }catch(InterruptedException e){
                e.printStackTrace();
            }
            SmallLogUtils.i(TAG, "take message msg = " + msg);
            sendMessage(application, msg, RESEND_TIMER);
        }
    }

    /**
     * Returns whether the queue is empty.
     */
    public static synchronized boolean isEmpty() {
        return mMessageQueue.isEmpty();
    }

    /**
     * Resolves the activity thread from the application, then hands it the message and timer
     * through the reflection helper.
     */
    private static void sendMessage(Application application, Message msg, int timer) {
        SmallLogUtils.i(TAG, "sendMessage msg = " + msg);
        Object object = ReflectAccelerator.getActivityThread(application);
        ReflectAcceleratorExtend.queueOrSendMessage(object, msg, timer);
    }
}

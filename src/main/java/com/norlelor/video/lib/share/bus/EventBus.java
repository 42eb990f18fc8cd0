/*
 * Process-wide bus that delivers events to Subscriber callbacks either by the event's exact
 * runtime class or by a string name. Registration builds a SubscriptionInfo through
 * SubscriptionFinder and stores it in a per-type or per-name SubscriptionList; typeLock guards the
 * type maps and the sticky events, and nameLock guards the name maps and the sticky names. Every
 * post goes through a per-thread PostingState queue, so a post made from inside a callback is
 * appended and delivered later by the outermost call. dispatch then chooses where the callback
 * runs from the subscription's ThreadMode: inline, or through the main-thread, background or async
 * poster, which later call back into deliverPendingPost.
 */
package com.norlelor.video.lib.share.bus;

import android.os.Looper;
import android.text.TextUtils;

import com.norlelor.video.lib.share.bus.util.ExtendDataBusExecutors;
import com.norlelor.video.lib.share.bus.util.ExtendDataBusLog;
import com.norlelor.video.lib.share.bus.util.ExtendDataBusUtils;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * <p>
 * 默认EventBus:
 * <ul>
 * <li>订阅耦接身份是关心某个事件, 即订阅事件
 * <li>订阅事件类型的threadStick是指, 先发送后订阅的耦接任务将会立即投递相应类型已发送的粘性数据
 * <li>订阅事件类型的threadType是指, 订阅耦接任务会在此MODE指定的线程运行
 * </ul>
 */
public final class EventBus implements EventBusApi {

    /**
     * Lazy holder: the JVM initialises this nested class on the first getDefault call, so exactly
     * one bus is built, without explicit locking.
     */
    private static class InstanceHolder {
        static final EventBus instance = new EventBus();
    }

    /**
     * Both executors are static and are reached only through getThreadPool and getBackgroundPool,
     * which the posters call.
     */
    private static final ExecutorService threadPool = ExtendDataBusExecutors.newSinglePoolExecutor();
    private static final ExecutorService backgroundPool = ExtendDataBusExecutors.newCachedPoolExecutor();


    //将订阅者按照订阅名保存起来，发送的时候按照名字进行分发
    private final Map<String, SubscriptionList> subscriptionsByName = new HashMap<>();
    //将订阅者按照订阅类型保存起来，发送的时候按照发送数据的类型进行分发
    private final Map<Class<?>, SubscriptionList> subscriptionsByType = new HashMap<>();

    /**
     * Keyed by the exact runtime class of each postSticky event; each list keeps every sticky
     * event of that class in post order, with no limit and no deduplication, until clear.
     */
    private final Map<Class<?>, ArrayList<Object>> stickyEvents = new HashMap<>();
    //保存粘性的订阅名
    private final Set<String> stickyNames = new HashSet<>();


    //保证发送名时线程安全的锁对象
    private final Object nameLock = new Object();
    //保证发送类型时线程安全的锁对象
    private final Object typeLock = new Object();


    /**
     * Each posting thread gets its own queue and flags; initialValue creates a fresh PostingState
     * the first time get is called on a thread.
     */
    private final ThreadLocal<PostingState> postingState = new ThreadLocal<PostingState>() {
        @Override
        protected PostingState initialValue() {
            return createPostingState();
        }

        protected PostingState createPostingState() {
            return new PostingState();
        }
    };

    /**
     * Null when no main Looper could be found; mainThreadPoster is then null as well, and
     * isMainThread reports true on every thread.
     */
    private final MainThreadSupport mainThreadSupport;
    private final Poster mainThreadPoster;
    private final BackgroundPoster backgroundPoster;
    private final AsyncPoster asyncPoster;
    private final SubscriptionFinder subscriptionFinder;


    public static EventBusApi getDefault() {
        return InstanceHolder.instance;
    }

    /** The bus by its name-based callers' form (see MessageBus). */
    public static MessageBus getInstance() {
        return MessageBus.getInstance();
    }

    /**
     * mainThreadSupport must be assigned before mainThreadPoster, because the poster is created
     * from it; createMainThreadSupport sees the field still null here, so it always looks up the
     * Looper.
     */
    private EventBus() {
        mainThreadSupport = createMainThreadSupport();
        ExtendDataBusLog.debug("mainThreadSupport: " + mainThreadSupport);

        mainThreadPoster = mainThreadSupport != null ? mainThreadSupport.createPoster(this) : null;
        ExtendDataBusLog.debug("mainThreadPoster: " + mainThreadPoster);
        backgroundPoster = new BackgroundPoster(this);
        asyncPoster = new AsyncPoster(this);

        subscriptionFinder = new SubscriptionFinder();
    }


    /**
     * 附加耦接者, 当指定耦接EventType时调用拆卸接口避免内存泄露; 当耦接EventName一般不会调用拆卸接口
     */
    @Override
    public <T> void register(Subscriber<T> subscriber) {
        ExtendDataBusUtils.checkNotNull(subscriber);
        ExtendDataBusLog.debug("register " + subscriber);
        // Holding typeLock keeps registration from interleaving with postTypedEvent or postSticky,
        // and it also covers the sticky replay inside subscribeByType.
        synchronized (typeLock) {
            // The map holds at most one entry, keyed by the subscriber's declared event class; it
            // is null when the finder failed.
            Map<Class<?>, SubscriptionInfo> subscriptionInfoMap = subscriptionFinder.findSubscriptionsByType(subscriber);
            if (!ExtendDataBusUtils.isEmpty(subscriptionInfoMap)) {
                for (Map.Entry<Class<?>, SubscriptionInfo> entry : subscriptionInfoMap.entrySet()) {
                    subscribeByType(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * 附加耦接者
     */
    @Override
    public void registerByName(String eventName, Subscriber<String> subscriber) {
        // TextUtils.isEmpty is also true for null, so a null or "" name is ignored without
        // registering anything.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        ExtendDataBusUtils.checkNotNull(subscriber);
        synchronized (nameLock) {
            // Null when the finder caught a failure, in which case nothing is registered.
            SubscriptionInfo subscriptionInfo = subscriptionFinder.findSubscriptionByName(subscriber);
            if (subscriptionInfo != null) {
                subscribeByName(eventName, subscriptionInfo);
            }
        }
    }


    //通过订阅名订阅  将订阅者添加到订阅者List中
    private void subscribeByName(String eventName, SubscriptionInfo subscription) {
        // Runs with nameLock held by registerByName.
        SubscriptionList subscriptions;
        // 通过名字获取订阅者
        if (!subscriptionsByName.keySet().contains(eventName)) {
            subscriptions = new SubscriptionList();
            subscriptionsByName.put(eventName, subscriptions);
        } else {
            subscriptions = subscriptionsByName.get(eventName);
        }
        subscriptions.add(subscription);
        // A sticky name is delivered once and then forgotten. Example: postStickyByName("a") with
        // no subscribers, then two sticky subscribers register for "a": only the first of them
        // receives "a" at registration.
        if (subscription.sticky && stickyNames.contains(eventName)
                ) {
            postToSubscriber(subscription, eventName);
            stickyNames.remove(eventName);
        }
    }


    /**
     * Runs with typeLock held by register. A duplicate observer is rejected by
     * SubscriptionList.add, and in that case the sticky replay below still runs.
     */
    private void subscribeByType(Class<?> eventType, SubscriptionInfo subscription) {
        ExtendDataBusLog.debug("subscribe of eventType: " + subscription);
        if (eventType == null || subscription == null) {
            return;
        }
        SubscriptionList subscriptions;

        if (!subscriptionsByType.keySet().contains(eventType)) {
            subscriptions = new SubscriptionList();
            subscriptionsByType.put(eventType, subscriptions);
        } else {
            subscriptions = subscriptionsByType.get(eventType);
        }

        subscriptions.add(subscription);

        ExtendDataBusLog.debug("subscribe success: " + subscriptions);
        // The replay walks the stored classes, takes the first one that is eventType or a subtype
        // of it and has stored events, delivers all of its events in post order, and stops. Only
        // one matching class is replayed, and which one comes first follows HashMap iteration
        // order. Unlike names, the stored events stay for later subscribers. Example: two Foo
        // events posted sticky, then a sticky subscriber for Foo registers: it receives both.
        if (subscription.sticky) {
            ExtendDataBusLog.debug("subscribe sticky");
            Set<Map.Entry<Class<?>, ArrayList<Object>>> entries = stickyEvents.entrySet();
            if (!ExtendDataBusUtils.isEmpty(entries)) {
                for (Map.Entry<Class<?>, ArrayList<Object>> entry : entries) {
                    Class<?> candidateEventType = entry.getKey();
                    if (eventType.isAssignableFrom(candidateEventType)) {
                        ArrayList<Object> stickyEventList = entry.getValue();
                        ExtendDataBusLog.debug("stickyEvents will be posted: " + stickyEventList);
                        if (!ExtendDataBusUtils.isEmpty(stickyEventList)) {
                            for (Object event : stickyEventList) {
                                postToSubscriber(subscription, event);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    //投递事件给指定的订阅者
    private void postToSubscriber(SubscriptionInfo subscription, Object event) {
        // Null events are dropped. The thread check is made on the registering thread, because
        // replay happens during registration.
        if (event != null) {
            boolean isMainThread = isMainThread();
            dispatch(subscription, event, isMainThread);
        }
    }

    /**
     * POSTING runs inline. MAIN runs inline on the main thread and otherwise queues on the looper
     * poster. BACKGROUND queues on backgroundPoster only when called on the main thread and
     * otherwise runs inline on the caller. ASYNC always queues. Without a main Looper isMainThread
     * is always true, so MAIN never reaches the null mainThreadPoster, and BACKGROUND always
     * queues.
     */
    private void dispatch(SubscriptionInfo subscription, Object event, boolean isMainThread) {

        switch (subscription.threadMode) {

            case POSTING:
                invokeSubscriber(subscription.observer, event);
                break;
            case MAIN:
                if (isMainThread) {
                    invokeSubscriber(subscription.observer, event);
                } else {
                    mainThreadPoster.enqueue(subscription, event);
                }
                break;
            case BACKGROUND:
                if (isMainThread) {
                    backgroundPoster.enqueue(subscription, event);
                } else {
                    invokeSubscriber(subscription.observer, event);
                }
                break;
            case ASYNC:
                asyncPoster.enqueue(subscription, event);
                break;
            default:
                throw new IllegalStateException("Unknown thread mode: " + subscription.threadMode);
        }
    }

    /**
     * The fields are copied out before recycle, because recycle clears them and returns the node
     * to the shared pool, where another thread may take it at once.
     */
    void deliverPendingPost(PendingPost pendingPost) {
        Object event = pendingPost.event;
        SubscriptionInfo subscription = pendingPost.subscription;
        PendingPost.recycle(pendingPost);
        invokeSubscriber(subscription.observer, event);
    }

    /**
     * The call is unchecked: the event's type is trusted to match the type the observer was
     * registered for.
     */
    private <T> void invokeSubscriber(Subscriber<T> observer, T event) {
        if (observer == null || event == null) {
            return;
        }
        observer.onEvent(event);
    }

    /**
     * 通过数据类型发送数据
     *
     * @param event 要发送的数据
     */
    @Override
    public void post(Object event) {
        postInternal(event, true);
    }

    /**
     * 通过订阅名发送数据
     *
     * @param eventName 监听者订阅的名字
     */
    @Override
    public void postByName(String eventName) {
        postInternal(eventName, false);
    }

    /**
     * typed is set by postInternal: true for post and postSticky, false for the name posts, whose
     * event is always the String name.
     */
    private void dispatchQueued(QueuedEvent queuedEvent, PostingState postingState) {
        if (queuedEvent != null) {
            if (queuedEvent.typed) {
                postTypedEvent(queuedEvent.event, postingState);
            } else {
                postNamedEvent((String) queuedEvent.event, postingState);
            }
        }
    }

    /**
     * Only the outermost call on a thread drains the queue. Example: a POSTING subscriber of X
     * posts Y while it is being called; Y is appended, and it is delivered only after X has
     * reached every subscriber. isMainThread is captured once for the whole drain.
     */
    private void postInternal(Object event, boolean isTypeSubscription) {
        //获取在当前线程保存的发送状态并更新数据
        PostingState postingState = this.postingState.get();
        List<QueuedEvent> eventQueue = postingState.eventQueue;
        eventQueue.add(new QueuedEvent(event, isTypeSubscription));
        ExtendDataBusLog.debug("checkAndPostSingleEvent: " + event + ",postingState: " + postingState);
        if (!postingState.isPosting) {
            postingState.isMainThread = isMainThread();
            postingState.isPosting = true;
            if (postingState.canceled) {
                ExtendDataBusLog.error("posting state was canceled");
            }
            // The flags are reset even if a subscriber throws. Events still queued at that point
            // stay in the thread's queue and are drained by that thread's next post.
            try {
                while (!eventQueue.isEmpty()) {
                    dispatchQueued(eventQueue.remove(0), postingState);
                }
            } finally {
                ExtendDataBusLog.debug("checkAndPostSingleEvent finally block");
                postingState.isPosting = false;
                postingState.isMainThread = false;
            }
        }
    }

    //发送通过订阅名订阅的事件
    private void postNamedEvent(String eventName, PostingState postingState) {
        // The lock is held while inline subscribers run; synchronized is reentrant, so such a
        // subscriber may register or unregister on the same thread.
        synchronized (nameLock) {
            SubscriptionList subscriptions = subscriptionsByName.get(eventName);
            if (subscriptions != null && !subscriptions.isEmpty()) {
                // The loop iterates a copy-on-write snapshot, so an unregister during delivery
                // does not disturb it.
                for (SubscriptionInfo subscription : subscriptions.subscriptions) {
                    postingState.event = eventName;
                    postingState.subscription = subscription;
                    boolean aborted;
                    try {
                        dispatch(subscription, eventName, postingState.isMainThread);
                        aborted = postingState.canceled;
                    } finally {
                        postingState.event = null;
                        postingState.subscription = null;
                        // canceled is cleared after each subscriber, so a stop request ends only
                        // the current event's loop.
                        postingState.canceled = false;
                    }
                    if (aborted) {
                        break;
                    }
                }
            }
        }
    }

    //发送通过订阅类型通过的事件
    private void postTypedEvent(Object event, PostingState postingState) {
        synchronized (typeLock) {
            // The lookup uses the exact class, with no supertype matching, unlike sticky replay.
            // Example: posting a SubFoo reaches only subscribers registered for SubFoo, not those
            // registered for Foo. A null event throws NullPointerException here.
            Class<?> eventType = event.getClass();
            SubscriptionList subscriptions = subscriptionsByType.get(eventType);
            if (subscriptions != null && !subscriptions.isEmpty()) {
                for (SubscriptionInfo subscription : subscriptions.subscriptions) {
                    postingState.event = event;
                    postingState.subscription = subscription;
                    boolean aborted;
                    try {
                        dispatch(subscription, event, postingState.isMainThread);
                        aborted = postingState.canceled;
                    } finally {
                        postingState.event = null;
                        postingState.subscription = null;
                        postingState.canceled = false;
                    }
                    if (aborted) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * 发送粘性数据
     */
    @Override
    public void postSticky(Object event) {
        // The event is stored before it is posted, so a sticky subscriber that registers
        // afterwards can still replay it. A null event throws NullPointerException at getClass.
        synchronized (typeLock) {
            Class<?> eventClass = event.getClass();
            // add to sticky list
            ArrayList<Object> stickyEventList = stickyEvents.get(eventClass);
            if (stickyEventList == null) {
                stickyEventList = new ArrayList<>();
                stickyEvents.put(eventClass, stickyEventList);
            }
            stickyEventList.add(event);
        }

        postInternal(event, true);
    }

    /**
     * 通过名字发送名字的粘性事件
     *
     * @param eventName 监听者订阅的名字
     */
    @Override
    public void postStickyByName(String eventName) {
        synchronized (nameLock) {
            // The name stays in stickyNames until a sticky name subscriber consumes it; current
            // subscribers receive it through postInternal in any case.
            stickyNames.add(eventName);
        }
        postInternal(eventName, false);
    }


    /**
     * 取消耦接耦接着订阅的事件
     */
    @Override
    public <T> void unregister(Subscriber<T> subscribed) {
        // The event type is derived exactly as at registration, from the first generic interface's
        // type argument, so the lookup key matches the one used by register.
        Class<?> eventType = (Class<?>) ((ParameterizedType) subscribed.getClass().getGenericInterfaces()[0])
                .getActualTypeArguments()[0];
        synchronized (typeLock) {
            if (subscriptionsByType.size() > 0) {
                SubscriptionList subscriptions = subscriptionsByType.get(eventType);
                if (!hasSubscribers(subscriptions)) {
                    return;
                }
                for (SubscriptionInfo subscription : subscriptions.subscriptions) {
                    // Matching is by observer identity; only the first match is removed, and add
                    // already prevents duplicates.
                    if (subscription.observer == subscribed) {
                        ExtendDataBusLog.debug("unRegister of eventType: " + subscribed);
                        subscriptions.remove(subscription);
                        break;
                    }
                }
            }
        }
    }


    /**
     * 取消耦接耦接着订阅的事件   取消与指定名字相关的订阅事件
     */
    @Override
    public <T> void unregisterByName(String eventName, Subscriber<T> subscribed) {
        // Same identity search as unregister, but keyed by the name instead of a reflected type.
        synchronized (nameLock) {
            if (subscriptionsByName.size() > 0) {
                SubscriptionList subscriptions = subscriptionsByName.get(eventName);
                if (!hasSubscribers(subscriptions)) {
                    return;
                }
                for (SubscriptionInfo subscription : subscriptions.subscriptions) {
                    if (subscription.observer == subscribed) {
                        ExtendDataBusLog.debug("unRegister of eventName: " + subscribed);
                        subscriptions.remove(subscription);
                        break;
                    }
                }
            }
        }
    }


    /**
     * 清除所有订阅和粘性事件
     */
    @Override
    public void clear() {
        ExtendDataBusLog.debug("onDestroy");
        // Each lock is taken separately. Posts already waiting in a poster's queue are not touched
        // and will still be delivered.
        synchronized (nameLock) {
            subscriptionsByName.clear();
            stickyNames.clear();
        }
        synchronized (typeLock) {
            subscriptionsByType.clear();
            stickyEvents.clear();
        }
    }

    private boolean isMainThread() {
        // Without MainThreadSupport every thread counts as main.
        return mainThreadSupport == null || mainThreadSupport.isMainThread();
    }

    private MainThreadSupport createMainThreadSupport() {
        if (mainThreadSupport != null) {
            return mainThreadSupport;
        }
        Looper looper = findMainLooper();
        return looper == null ? null : new MainThreadSupport.LooperMainThreadSupport(looper);
    }

    /**
     * Looper.getMainLooper throws RuntimeException when the Android classes are only stubs, as in
     * plain JVM unit tests; this method then returns null.
     */
    private Looper findMainLooper() {
        Looper mainLooper = null;
        try {
            mainLooper = Looper.getMainLooper();
        } catch (RuntimeException e) {
            // Ignore
        }
        return mainLooper;

    }

    ExecutorService getThreadPool() {
        return threadPool;
    }

    ExecutorService getBackgroundPool() {
        return backgroundPool;
    }

    /**
     * typed true means routing by the event's class; false means the event is a String name.
     */
    static final class QueuedEvent {
        final Object event;
        final boolean typed;

        QueuedEvent(Object event, boolean typed) {
            this.event = event;
            this.typed = typed;
        }
    }

    /**
     * Per-thread posting state. isPosting marks an active drain; subscription, event and canceled
     * describe the dispatch in progress and are reset after each subscriber.
     */
    static final class PostingState {
        final List<QueuedEvent> eventQueue = new ArrayList<>();
        boolean isPosting;
        boolean isMainThread;
        SubscriptionInfo subscription;
        Object event;
        boolean canceled;
    }

    /**
     * 表示当次订阅有值
     */
    private static boolean hasSubscribers(SubscriptionList subscriptions) {
        return subscriptions != null && !subscriptions.isEmpty();
    }


}

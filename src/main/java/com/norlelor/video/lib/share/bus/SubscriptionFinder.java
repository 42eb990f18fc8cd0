/*
 * Builds a SubscriptionInfo from the subscriber's SubscribeOnType annotation, falling back to not
 * sticky, POSTING and no single thread when the annotation is absent. The type variant also
 * resolves the event class that EventBus uses as the map key. Failures inside the try are logged
 * and reported as null rather than thrown.
 */
package com.norlelor.video.lib.share.bus;

import com.norlelor.video.lib.share.bus.util.ExtendDataBusLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

class SubscriptionFinder {

    /**
     * 为eventType订阅过的SubscriptionInfo配置threadMode
     *
     * @param subscriber 耦接者
     * @param <T>        耦接的数据
     * @return 保存注册到EventBus的所有发送器的set<EventType, SubscriptionInfo>
     */
    <T> Map<Class<?>, SubscriptionInfo> findSubscriptionsByType(EventBusApi.Subscriber<T> subscriber) {
        // Reads the type argument of the first directly implemented interface. Example: class X
        // implements Subscriber<Foo> gives Foo. These lines are outside the try, so their failures
        // reach the caller: a type variable or a non-class argument throws ClassCastException, and
        // an interface inherited only through a superclass leaves the array empty and throws
        // ArrayIndexOutOfBoundsException.
        Class<?> eventSubClazz = subscriber.getClass();
        Type[] genericInterfaces = eventSubClazz.getGenericInterfaces();
        Type typeArg = ((ParameterizedType) genericInterfaces[0]).getActualTypeArguments()[0];
        Class<?> eventType = (Class<?>) typeArg;
        ExtendDataBusLog.debug("findCareSpecificSubscriptions of " + subscriber + " eventType is " + eventType);
        // The map holds at most one entry: the declared event class and its subscription.
        Map<Class<?>, SubscriptionInfo> subscriptionInfoMap = new HashMap<>();

        SubscriptionInfo subscriptionInfo;

        try {
            boolean sticky = false;
            ThreadMode threadMode = ThreadMode.POSTING;
            boolean executeInOneThread = false;

            // getAnnotation looks only at this concrete class, because the annotation is not
            // Inherited; an annotated superclass has no effect.
            SubscribeOnType annotation = eventSubClazz.getAnnotation(SubscribeOnType.class);
            if (annotation != null) {
                sticky = annotation.sticky();
                threadMode = annotation.threadMode();
                executeInOneThread = annotation.executeInOneThread();
            }
            subscriptionInfo = new SubscriptionInfo(subscriber, sticky, threadMode, executeInOneThread);

            ExtendDataBusLog.debug("findSubscriptionsOfEventType newSubscription: " + subscriptionInfo);
            ExtendDataBusLog.debug("findCareSpecificSubscriptions success");
            subscriptionInfoMap.put(eventType, subscriptionInfo);
        } catch (Throwable throwable) {
            ExtendDataBusLog.error("findSubscriptionsOfEventType exception", throwable);
            // Null signals failure, and register then adds nothing.
            subscriptionInfoMap = null;
        }
        return subscriptionInfoMap;
    }

    /**
     * Names are delivered as Strings, so no event class needs to be resolved; only the annotation
     * options are read.
     */
    SubscriptionInfo findSubscriptionByName(EventBusApi.Subscriber<String> subscriber) {
        SubscriptionInfo subscriptionInfo;
        try {
            boolean sticky = false;
            ThreadMode threadMode = ThreadMode.POSTING;
            boolean executeInOneThread = false;

            Class<?> eventSubClazz = subscriber.getClass();
            SubscribeOnType annotation = eventSubClazz.getAnnotation(SubscribeOnType.class);
            if (annotation != null) {
                sticky = annotation.sticky();
                threadMode = annotation.threadMode();
                executeInOneThread = annotation.executeInOneThread();
            }

            subscriptionInfo = new SubscriptionInfo(subscriber, sticky, threadMode, executeInOneThread);
            ExtendDataBusLog.debug("findSubscriptionsOfEventName newSubscription: " + subscriptionInfo);
        } catch (Throwable throwable) {
            ExtendDataBusLog.error("findSubscriptionsOfEventName exception", throwable);
            subscriptionInfo = null;
        }
        return subscriptionInfo;
    }
}

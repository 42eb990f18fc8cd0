/*
 * Class-level options for a subscriber, read by SubscriptionFinder with getAnnotation. Without the
 * annotation a subscriber is not sticky, runs in POSTING mode and does not ask for one thread.
 */
package com.norlelor.video.lib.share.bus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * RUNTIME retention is what makes the annotation visible to reflection; it is not marked
 * Inherited, so only the subscriber's own class counts.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface SubscribeOnType {
    /**
     * 标记此回调为粘滞性回调
     *
     * @return 返回粘滞性性质, 默认为false
     */
    boolean sticky() default false;

    /**
     * 标记此回调的运行线程
     */
    ThreadMode threadMode() default ThreadMode.POSTING;

    /**
     * 标记后台/异步回调是否都在同一个线程中执行
     */
    boolean executeInOneThread() default false;
}

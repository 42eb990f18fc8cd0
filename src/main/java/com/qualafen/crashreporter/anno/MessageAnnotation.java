/*
 * Runtime-retained annotation for classes. DeliverUtils reads name as the message name and only
 * the path of requestUrl, because the host comes from the tracker setting.
 */
package com.qualafen.crashreporter.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a statistics message and the address it is delivered to; read at run time by
 * DeliverUtils.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageAnnotation {
    String name();

    boolean isEncode() default false;

    String requestUrl();
}

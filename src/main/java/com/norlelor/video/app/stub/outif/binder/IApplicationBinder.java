/*
 * The host application hands itself over through attach and forwards attachBaseContext and
 * onCreate. Wrapper.asInterface recovers this type from a generic binder.
 */
package com.norlelor.video.app.stub.outif.binder;

import android.app.Application;
import android.content.Context;

/**
 * Application side of the binder layer: the host application forwards its lifecycle here.
 */
public interface IApplicationBinder extends IBinderWrapper {

    void attach(Application instance);

    void attachBaseContext(Context base);

    void onCreate();

    abstract class Wrapper implements IApplicationBinder {

        /**
         * Null when the wrapper is null or is not an application binder.
         */
        public static IApplicationBinder asInterface(IBinderWrapper wrapper) {
            // Type check and cast only, so the same object comes back. Null fails instanceof and
            // gives null.
            if (wrapper instanceof IApplicationBinder) {
                return (IApplicationBinder) wrapper;
            }
            return null;
        }
    }
}

/*
 * Factory for the library's outward interfaces. The pref, function-control, JNI and reflection
 * helpers are created fresh on each call, while the load and preload operators come from Small's
 * getInstance and getPreloadInstance.
 */
package net.jaltador.small.inner;

import net.jaltador.small.Small;
import net.jaltador.small.outif.IFunctionCtrl;
import net.jaltador.small.outif.IJniHelper;
import net.jaltador.small.outif.ILoadOperator;
import net.jaltador.small.outif.IPreloadOperator;
import net.jaltador.small.outif.IReflectAcceleratorHelper;
import net.jaltador.small.outif.ISmallPref;
import net.jaltador.small.util.ReflectAcceleratorExtend;

public class SmallInterfaceManager {

    public static ISmallPref getSmallPref() {
        return new SmallPref();
    }

    /**
     * A new object each call is harmless here because SmallFunctionCtrl keeps its flags in static
     * fields.
     */
    public static IFunctionCtrl getFunctionCtrl() {
        return new SmallFunctionCtrl();
    }

    public static IJniHelper getJniHelper() {
        return new JniHelper();
    }
    
    public static ILoadOperator getLoadOperator() {
        return Small.getInstance();
    }

    public static IPreloadOperator getPreloadOperator() {
        return Small.getPreloadInstance();
    }

    /** @hide */
    public static IReflectAcceleratorHelper getReflectHelper() {
        return new ReflectAcceleratorExtend();
    }
}

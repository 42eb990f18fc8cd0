/*
 * Measures the elapsed wall-clock time between paired start and end calls on one thread and logs
 * it with the calling class and method name. Timing runs only when the DEBUG_LOG tag is loggable
 * at debug level, which is checked once at class load. Each thread keeps its own stack of start
 * times, so nested pairs match innermost first, and every end must follow a start on the same
 * thread.
 */
package net.jaltador.small.util;

import android.util.Log;

import com.norlelor.video.app.stub.jar.util.SmallLogUtils;

import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

public class PerformanceUtils {
    private final static String TAG = "PerformanceUtils";
    private static boolean sOutputPerformance = Log.isLoggable("DEBUG_LOG", Log.DEBUG);
    private static Map<Long, Stack<Long>> sTimeMap = null;

    public static synchronized void start() {
        if (sOutputPerformance) {
            if (sTimeMap == null) {
                sTimeMap = new ConcurrentHashMap<Long, Stack<Long>>();
            }
            long tid = Thread.currentThread().getId();
            Stack<Long> currentTimeList = sTimeMap.get(tid);
            if (currentTimeList == null) {
                currentTimeList = new Stack<Long>();
            }
            long start = System.currentTimeMillis();
            currentTimeList.push(start);
            sTimeMap.put(tid, currentTimeList);
        }
    }

    public static synchronized void end() {
        if (sOutputPerformance) {
            try {
                // Frame 1 of a fresh stack trace is the method that called end, which supplies the
                // logged name. className keeps only the part after the last dot, so a.b.Foo
                // becomes Foo.
                String methodName = new Exception().getStackTrace()[1].getMethodName();
                String className = new Exception().getStackTrace()[1].getClassName();
                className = className.substring(className.lastIndexOf(".") + 1);
                long tid = Thread.currentThread().getId();
                Long end = System.currentTimeMillis();
                Stack<Long> currentTimeList = sTimeMap.get(tid);
                Long start = currentTimeList.pop();
                SmallLogUtils.i(TAG, className + "." + methodName + "()" + " = " + (end - start) + "ms");
                // Removes the thread's entry once its last pending start is matched, so the map
                // holds only threads with open measurements.
                if (currentTimeList.isEmpty()) {
                    sTimeMap.remove(tid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like end() but puts outTime between the method name and the duration in the log line.
     */
    public static synchronized void end(String outTime) {
        if (sOutputPerformance) {
            try {
                String methodName = new Exception().getStackTrace()[1].getMethodName();
                String className = new Exception().getStackTrace()[1].getClassName();
                className = className.substring(className.lastIndexOf(".") + 1);
                long tid = Thread.currentThread().getId();
                Long end = System.currentTimeMillis();
                Stack<Long> currentTimeList = sTimeMap.get(tid);
                Long start = currentTimeList.pop();
                SmallLogUtils.i(TAG, className + "." + methodName + "()" + " " + outTime + " = " + (end - start) + "ms");
                if (currentTimeList.isEmpty()) {
                    sTimeMap.remove(tid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

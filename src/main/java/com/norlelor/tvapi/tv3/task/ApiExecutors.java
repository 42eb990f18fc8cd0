/*
 * One shared four-thread ApiExecutor, created at class load and returned on every call.
 */
package com.norlelor.tvapi.tv3.task;

public final class ApiExecutors {
    private static final ApiExecutor sExecutor = new ApiExecutor(4);

    private ApiExecutors() {
    }

    public static ApiExecutor getExecutor() {
        return sExecutor;
    }
}

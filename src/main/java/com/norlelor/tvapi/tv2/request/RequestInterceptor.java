package com.norlelor.tvapi.tv2.request;

public interface RequestInterceptor<T> {
}

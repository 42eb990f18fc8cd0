package com.norlelor.tvapi.vrs.core;

public interface IPushVideoServer<T> {
}

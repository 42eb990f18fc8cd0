package com.norlelor.tvapi.vrs;

public interface IVrsCallback<T> {
}

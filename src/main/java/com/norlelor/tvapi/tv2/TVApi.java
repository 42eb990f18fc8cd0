package com.norlelor.tvapi.tv2;

public class TVApi {
}

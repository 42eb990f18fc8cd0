package com.norlelor.tvapi.vrs.cache;

public class CacheController {
}

package com.norlelor.tvapi.vrs;

public class UrlBuilder {
}

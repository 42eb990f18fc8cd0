package com.norlelor.tvapi.vrs;

public class BOSSHelper {
}

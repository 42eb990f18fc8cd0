package com.norlelor.tvapi.common;

public class ApiEnv {
}

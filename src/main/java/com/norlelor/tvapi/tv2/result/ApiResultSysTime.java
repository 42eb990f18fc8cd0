package com.norlelor.tvapi.tv2.result;

public class ApiResultSysTime {
}

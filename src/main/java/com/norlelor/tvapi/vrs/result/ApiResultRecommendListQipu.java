package com.norlelor.tvapi.vrs.result;

public class ApiResultRecommendListQipu {
}

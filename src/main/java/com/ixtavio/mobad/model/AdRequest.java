package com.ixtavio.mobad.model;

/**
 * 一次广告请求的参数
 */
public class AdRequest {
}

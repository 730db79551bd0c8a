package com.dalrira.easybuy.data.network.model;

/**
 * 商品的运营数据封装类
 */
public class OperationalDataInfo {
}

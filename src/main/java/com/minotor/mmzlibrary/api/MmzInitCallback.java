package com.minotor.mmzlibrary.api;

import java.io.Serializable;

/**
 * 所有初始化方法的结果返回，包含：
 * 1.X5WeBView初始化初始化
 * 2.OKHttp网络请求初始化
 * 3.模版初始化
 * 4.京东Kepler初始化
 * 5.阿里百川初始化
 */
public interface MmzInitCallback extends Serializable {

    /**
     * 初始化结果
     * @param type    初始化类型
     * @param isSuccess  是否成功
     */
    public void onCallback(String type, boolean isSuccess);
}

package com.minotor.mmzlibrary.callback;

/**
 * 价格栏回调函数
 */
public interface ReloadCallback {

    /**
     * 重新加载
     * @param flag
     */
    public void onReload(boolean flag);

    //是否开始跳转
    public boolean onStartJump();
}

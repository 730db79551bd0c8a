/*
 * Holds the three-state LoadState that PriceBarFragment.showLoadState switches on, and three
 * mutable static tip strings shared process-wide.
 */
package com.minotor.mmzlibrary.config;

public class UiState {

    public enum LoadState {
        /**
         * 加载中
         */
        LOADING,
        /**
         * 加载成功
         */
        SUCCESS,
        /**
         * 加载失败
         */
        FAIL
    }

    /**
     * 提示内容
     */
    public static String tipText;
    /**
     * 提示子内容
     */
    public static String tipSubText;
    /**
     * 提示链接文字
     */
    public static String tipLink;
}

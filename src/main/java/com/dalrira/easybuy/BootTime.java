/*
 * Holds one static timestamp, set by the first recordBootTime call and then kept, and reports
 * whether now lies within 5000 ms of it.
 */
package com.dalrira.easybuy;

/**
 * 开机时间信息
 */

public class BootTime {

    private static long sBootTime = 0 ;

    private static final long NEW_BOOT_INTERVAL = 5000L ;

    /**
     * 记录开机时间
     */
    public static void recordBootTime(){
        if(0 == sBootTime){
            sBootTime = System.currentTimeMillis() ;
        }
    }

    /**
     * 获取开机时间
     * @return
     */
    public static long getBootTime(){
        return sBootTime ;
    }

    /**
     * 是否是新开机
     * @return
     */
    public static boolean isNewBoot(){
        // If nothing was recorded, the stored 0 makes the difference huge, so this returns false.
        return ((System.currentTimeMillis() - getBootTime()) <= NEW_BOOT_INTERVAL) ;
    }



}

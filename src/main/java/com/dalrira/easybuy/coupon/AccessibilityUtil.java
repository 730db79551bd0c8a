package com.dalrira.easybuy.coupon;

/**
 * Declares no fields or methods; it holds no state or behavior.
 */
public class AccessibilityUtil {
}

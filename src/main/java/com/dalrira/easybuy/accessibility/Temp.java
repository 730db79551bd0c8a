/*
 * Declares an empty public class that holds no fields or methods of its own.
 */
package com.dalrira.easybuy.accessibility;

public class Temp {
}

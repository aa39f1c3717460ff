/*
 * Declares an empty utility class with no fields or methods.
 */
package com.lorreto.booksdkmodule.utils;

public class EmptyViewUtils {
}

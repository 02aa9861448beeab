/*
 * Declares an empty utility class with no fields or methods.
 */
package com.talrenor.util;

public class AppHelpUtil {
}

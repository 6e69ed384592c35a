/*
 * Declares an empty class with no fields or methods.
 */
package com.dp.applocker.data;

public class Test {
}

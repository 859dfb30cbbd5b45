/*
 * Declares an empty final class with no fields or methods.
 */
package com.android.blue.list;

public final class ListHelper {
}

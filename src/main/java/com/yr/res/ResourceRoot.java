/*
 * Declares an empty final class with no fields or methods.
 */
package com.yr.res;

public final class ResourceRoot {
}

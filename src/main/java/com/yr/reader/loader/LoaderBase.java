/*
 * An abstract base class with no members of its own.
 */
package com.yr.reader.loader;

public abstract class LoaderBase {
}

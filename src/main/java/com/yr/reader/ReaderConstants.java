/*
 * Empty holder class with no constants or members defined.
 */
package com.yr.reader;

public final class ReaderConstants {
}

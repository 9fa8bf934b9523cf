/*
 * Parameter name to Param map; ApiRequest locks it while reading.
 */
package com.yr.g.api;

import java.util.HashMap;

public final class ParamMap extends HashMap<String, Param> {
}

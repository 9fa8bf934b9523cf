/*
 * Supplies the parameter map; ApiRequest calls getParams more than once per request.
 */
package com.yr.g.api;

public interface ParamsProvider {
  ParamMap getParams();
}

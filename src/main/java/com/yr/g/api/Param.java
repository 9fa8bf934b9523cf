/*
 * One request value; inBody false puts it in the query string, true in the POST body.
 */
package com.yr.g.api;

public final class Param {
  public boolean inBody;
  public String value;

  public Param(String value) {
    this(value, false);
  }

  public Param(String value, boolean inBody) {
    this.value = value;
    this.inBody = inBody;
  }
}

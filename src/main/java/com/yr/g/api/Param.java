package com.yr.g.api;

public final class Param {
  /**
   * True sends the value as a body pair; false sends it as a query parameter.
   */
  public boolean inBody;
  public String value;

  public Param(String v) {
    this(v, false);
  }

  public Param(String v, boolean body) {
    this.value = v;
    this.inBody = body;
  }
}

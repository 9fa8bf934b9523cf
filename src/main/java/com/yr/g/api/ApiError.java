/*
 * Fixed API failure codes, all negative, each with a message that ApiException(ApiError) copies
 * into the exception.
 */
package com.yr.g.api;

public enum ApiError {
  API_ERR_PARSE_DEV(-1, "API error parse device info error"),
  API_ERR_PARSE_HEADER(-2, "API error parse header error"),
  API_ERR_PARSE_UPDATE_REQUIRED(-3, "API error update required");

  public int code;
  public String message;

  private ApiError(int code, String message) {
    this.code = code;
    this.message = message;
  }
}

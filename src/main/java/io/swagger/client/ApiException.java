/*
 * Carries an API failure code and, when present, HTTP details. The short constructor leaves the
 * headers and the body null, so readers must handle null for local failures.
 */
package io.swagger.client;

import java.util.List;
import java.util.Map;

/**
 * Failure of an API call: the HTTP status (or a local code such as 990 no network, 997 other,
 * 999 timeout), the message, and, for an HTTP error, the response headers and the error body.
 */
public class ApiException extends Exception {
  public int code = 0;
  public Map<String, List<String>> responseHeaders = null;
  public String responseBody = null;

  public ApiException(int code, String message) {
    super(message);
    this.code = code;
  }

  /**
   * Chains to the two-argument constructor, so the code and the message are set the same way
   * before the HTTP details are added.
   */
  public ApiException(int code, String message, Map<String, List<String>> responseHeaders, String responseBody) {
    this(code, message);
    this.responseHeaders = responseHeaders;
    this.responseBody = responseBody;
  }

  /**
   * Get the HTTP status code.
   *
   * @return HTTP status code
   */
  public int getCode() {
    return code;
  }

  /**
   * Get the HTTP response body.
   *
   * @return Response body in the form of string
   */
  public String getResponseBody() {
    return responseBody;
  }
}

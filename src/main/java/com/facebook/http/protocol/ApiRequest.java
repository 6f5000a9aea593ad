/*
 * Immutable description of one server call, made by the constructor or by Builder. Builder
 * defaults the method to GET and the response type to JSON. DefaultApiMethodRunner reads the
 * method, relative path and parameters to send it. toString joins the name, method, path and
 * parameters into one log line.
 */
package com.facebook.http.protocol;

import com.google.common.collect.ImmutableList;

import java.util.List;

import org.apache.http.NameValuePair;

/** A request to the server: name (for logs), HTTP method, path relative to the server URL, params. */
public class ApiRequest {
  private final String name;
  private final String method;
  private final String relativeUri;
  private final ImmutableList<NameValuePair> parameters;
  private final ApiResponseType responseType;

  public ApiRequest(String name, String method, String relativeUri, List<? extends NameValuePair> parameters,
      ApiResponseType responseType) {
    this.name = name;
    this.method = method;
    this.relativeUri = relativeUri;
    // Null parameters become an empty list. Any other list is copied, so later changes to the
    // caller's list do not reach the request. A null element makes Guava's copyOf throw
    // NullPointerException.
    this.parameters = parameters == null ? ImmutableList.of() : ImmutableList.copyOf(parameters);
    this.responseType = responseType;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public String getName() {
    return name;
  }

  public String getMethod() {
    return method;
  }

  public String getRelativeUri() {
    return relativeUri;
  }

  public List<NameValuePair> getParameters() {
    return parameters;
  }

  public ApiResponseType getResponseType() {
    return responseType;
  }

  @Override
  public String toString() {
    return name + " " + method + " " + relativeUri + " " + parameters;
  }

  /** Builds an ApiRequest field by field. */
  public static class Builder {
    private String name;
    /**
     * These defaults apply when the matching setter is not called. name, relativeUri and
     * parameters stay null unless set.
     */
    private String method = "GET";
    private String relativeUri;
    private List<? extends NameValuePair> parameters;
    private ApiResponseType responseType = ApiResponseType.JSON;

    public Builder setName(String name) {
      this.name = name;
      return this;
    }

    public Builder setMethod(String method) {
      this.method = method;
      return this;
    }

    public Builder setRelativeUri(String relativeUri) {
      this.relativeUri = relativeUri;
      return this;
    }

    public Builder setParameters(List<? extends NameValuePair> parameters) {
      this.parameters = parameters;
      return this;
    }

    public Builder setResponseType(ApiResponseType responseType) {
      this.responseType = responseType;
      return this;
    }

    /**
     * Each build makes a new ApiRequest that copies the current parameters, so the builder can be
     * changed and built again.
     */
    public ApiRequest build() {
      return new ApiRequest(name, method, relativeUri, parameters, responseType);
    }
  }
}

package com.facebook.http.protocol;

/**
 * Runs ApiMethods against the server on the calling thread (never the main thread). A failed
 * connection comes out as UncheckedIOException, a server error from checkResponse as ApiException.
 */
public interface ApiMethodRunner {
  <PARAMS, RESULT> RESULT run(ApiMethod<PARAMS, RESULT> method, PARAMS params);

  @SuppressWarnings("rawtypes")
  <RESULT> RESULT run(ApiMethod method, Object params, MethodRunnerParams runnerParams);
}

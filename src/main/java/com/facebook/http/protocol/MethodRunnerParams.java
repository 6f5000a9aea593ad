package com.facebook.http.protocol;

/** Options for one ApiMethodRunner call; a new instance asks for the default behaviour. */
public class MethodRunnerParams {
}

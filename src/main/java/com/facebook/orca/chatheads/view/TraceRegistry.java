package com.facebook.orca.chatheads.view;

import com.facebook.debug.trace.Trace;

import java.util.HashMap;
import java.util.Map;

/** The traces in progress, by name (e.g. "transition_to_thread" from a touch to the thread shown). */
final class TraceRegistry {
  private final Map<String, Trace> traces = new HashMap<String, Trace>();

  Trace startTrace(String name) {
    Trace trace = new Trace(name);
    traces.put(name, trace);
    return trace;
  }

  /** Null when no trace of that name is in progress. */
  Trace getTrace(String name) {
    return traces.get(name);
  }

  void endTrace(String name) {
    traces.remove(name);
  }
}

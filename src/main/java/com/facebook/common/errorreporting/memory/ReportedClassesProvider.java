package com.facebook.common.errorreporting.memory;

import java.util.Set;

/** Names the classes whose live instances a memory report should count. */
public interface ReportedClassesProvider {
  Set<Class> getReportedClasses();
}

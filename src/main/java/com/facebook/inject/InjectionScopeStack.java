package com.facebook.inject;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Per-thread stack of the scopes whose instances are being created right now (e.g. Singleton
 * while a singleton is built), so a narrower scope can refuse to be captured by a wider one.
 */
public final class InjectionScopeStack {
  private static final InjectionScopeStack INSTANCE = new InjectionScopeStack();

  private final ThreadLocal<List<Class<? extends Annotation>>> scopes =
      new ThreadLocal<List<Class<? extends Annotation>>>() {
        @Override
        protected List<Class<? extends Annotation>> initialValue() {
          return new ArrayList<Class<? extends Annotation>>();
        }
      };

  private InjectionScopeStack() {}

  public static InjectionScopeStack getInstance() {
    return INSTANCE;
  }

  public void enterScope(Class<? extends Annotation> scope) {
    scopes.get().add(scope);
  }

  /** Leaves the innermost scope, which must be {@code scope}. */
  public void exitScope(Class<? extends Annotation> scope) {
    List<Class<? extends Annotation>> stack = scopes.get();
    if (stack.isEmpty() || stack.get(stack.size() - 1) != scope) {
      throw new IllegalStateException("Exiting scope " + scope.getSimpleName()
          + " that is not the innermost one: " + stack);
    }
    stack.remove(stack.size() - 1);
  }

  /**
   * Throws if any of {@code outerScopes} is being entered on this thread, since an instance of
   * {@code scope} would then be kept by a longer-lived one.
   */
  public void checkScope(Set<Class<? extends Annotation>> outerScopes,
      Class<? extends Annotation> scope) {
    for (Class<? extends Annotation> entered : scopes.get()) {
      if (outerScopes.contains(entered)) {
        throw new OutOfScopeException(scope.getSimpleName() + " instance requested with a "
            + "non-application context while creating a " + entered.getSimpleName() + " instance");
      }
    }
  }
}

/*
 * Scope for ContextScoped bindings that keeps a separate stack of Android Contexts for each
 * thread. It wraps providers in ContextScopedProviders, which read the current context. Each push
 * must be paired with a pop on the same thread.
 */
package com.facebook.inject;

import android.content.Context;

import com.google.inject.Key;

import java.lang.annotation.Annotation;
import java.util.List;
import java.util.NoSuchElementException;

import javax.inject.Provider;

public class ContextScope implements Scope {
  private final ThreadLocal<List<Context>> contexts = new ContextStack(this);
  private final Context baseContext;

  public ContextScope(Context base) {
    this.baseContext = base;
  }

  public final void push(Context context) {
    contexts.get().add(context);
  }

  public final void pushBaseContext() {
    push(baseContext);
  }

  public final void pop() {
    List<Context> contexts = this.contexts.get();
    if (contexts.isEmpty()) {
      throw new NoSuchElementException();
    }
    contexts.remove(contexts.size() - 1);
  }

  public Context getContext() {
    // The top of this thread's stack wins, and with nothing pushed the base context is returned.
    // For example, push A and push B gives B; one pop gives A; a second pop gives the base.
    List<Context> contexts = this.contexts.get();
    if (contexts.isEmpty()) {
      return baseContext;
    } else {
      int size = contexts.size();
      Context context = contexts.get(size - 1);
      return context;
    }
  }

  @Override
  public final <T> Provider<T> scope(Key<T> key, Provider<T> unscoped) {
    return new ContextScopedProvider<T>(this, unscoped);
  }

  @Override
  public Class<? extends Annotation> annotationType() {
    return ContextScoped.class;
  }

}

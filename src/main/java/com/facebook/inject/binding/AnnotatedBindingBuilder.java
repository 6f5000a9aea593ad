/*
 * Builder step that turns the key being bound into an annotated key. annotatedWith adds a Key with
 * the same TypeLiteral plus the given annotation to the BindingStore, then returns itself so
 * target methods inherited from LinkedBindingBuilder can follow. Debug builds first check that the
 * annotation is a binding annotation and that any TargetType on it allows the bound type.
 */
package com.facebook.inject.binding;

import com.facebook.base.BuildConstants;
import com.facebook.inject.BindingStore;
import com.facebook.inject.TargetType;
import com.google.inject.BindingAnnotation;
import com.google.inject.Key;

import java.lang.annotation.Annotation;

/**
 * Internal implementation of {@link AnnotatedBinder}.
 *
 * <p>The annotation passed to annotatedWith is only validated when
 * {@link BuildConstants#isDebugBuild()} returns true.
 *
 * @param <T> the type that this builder binds
 */
public final class AnnotatedBindingBuilder<T>
extends LinkedBindingBuilder<T>
implements AnnotatedBinder<T> {
  public AnnotatedBindingBuilder(BindingStore<T> store) {
    super(store);
  }

  @Override
  public final TargetBinder<T> annotatedWith(Class<? extends Annotation> annotationType) {
    if (BuildConstants.isDebugBuild()) {
      validateAnnotation(annotationType);
    }
    // Only the type of the store's current key is reused, so binding List<String> annotated with A
    // adds the key List<String> with A.
    this.store.add(Key.get(this.store.current().getTypeLiteral(), annotationType));
    return this;
  }

  private void validateAnnotation(Class<? extends Annotation> annotationType) {
    if (!annotationType.isAnnotationPresent(BindingAnnotation.class)) {
      throw new IllegalArgumentException("annotatedWith must be called with a BindingAnnotation: "
          + annotationType.getSimpleName() + " is not annotated with @BindingAnnotation");
    }

    TargetType targetTypeAnnotation = annotationType.getAnnotation(TargetType.class);
    if (targetTypeAnnotation != null) {
      Class<?>[] targetTypes = targetTypeAnnotation.value();
      Class<?> targetTypeClass = this.store.current().getTypeLiteral().getRawType();

      boolean allowedTargetType = false;
      for (Class<?> targetType : targetTypes) {
        // A listed type that equals or is a supertype of the bound raw type admits it. For
        // example, listing Collection admits ArrayList, while an empty list rejects every type.
        if (targetType.isAssignableFrom(targetTypeClass)) {
          allowedTargetType = true;
          break;
        }
      }

      if (!allowedTargetType) {
        throw new IllegalArgumentException("Attempted to bind class " +
            targetTypeClass.getSimpleName() + " with annotation " +
            annotationType.getSimpleName() +
            ", which does not allow this target type.");
      }
    }
  }
}

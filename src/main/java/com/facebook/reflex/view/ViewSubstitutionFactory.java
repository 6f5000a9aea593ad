package com.facebook.reflex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import com.google.common.collect.Maps;

import java.lang.reflect.Constructor;
import java.util.Map;

/**
 * Inflater factory that creates a registered substitute view class in place of the named view and
 * hands every other tag on to the factory it was installed before.
 */
public class ViewSubstitutionFactory implements LayoutInflater.Factory2 {
   /**
    * Keyed by the tag name as written in layout XML. A later substitute call for the same name
    * replaces the earlier one.
    */
   private Map<String, Constructor<? extends View>> substitutions = Maps.newHashMap();
  private static Class<?>[] constructorParams = new Class<?>[] {
    Context.class, AttributeSet.class };
  private LayoutInflater.Factory2 next;

  /**
   * The class needs a public (Context, AttributeSet) constructor. Otherwise registration fails
   * with InflateException.
   */
  protected final void substitute(String name, Class<? extends View> SubstituteClass) {
    try {
      Constructor<? extends View> constructor =
          SubstituteClass.getConstructor(constructorParams);
      substitutions.put(name, constructor);
    } catch (Exception e) {
      throw new InflateException("Substitute view " + SubstituteClass.getName()
          + " does not have an appropriate constructor");
    }
  }

  /**
   * Makes {@code inflater} create the substitutes; other tags go to {@code next}. An inflater takes
   * one factory only, so this must run before anything else sets one.
   */
  public final void install(LayoutInflater inflater, LayoutInflater.Factory2 next) {
    this.next = next;
    inflater.setFactory2(this);
  }

  @Override
  public View onCreateView(String name, Context context, AttributeSet attributeSet) {
    return onCreateView(null, name, context, attributeSet);
  }

  @Override
  public View onCreateView(View parent, String name, Context context, AttributeSet attributeSet) {
    Constructor<? extends View> constructor = substitutions.get(name);
    if (constructor != null) {
      return createView(constructor, context, attributeSet);
    }
    // Null lets the inflater create unregistered tags itself.
    return next == null ? null : next.onCreateView(parent, name, context, attributeSet);
  }

  private static View createView(Constructor<? extends View> constructor, Context context,
      AttributeSet attributeSet) {
    try {
      // A substitute that turns out to be a ViewStub is rejected. That InflateException, like any
      // reflection failure, is caught below and rewrapped with the class name.
      View view = constructor.newInstance(context, attributeSet);
      // Disallow ViewStub, we should never see it
      if (view instanceof ViewStub) {
        throw new InflateException("FragmentReflexActivity shouldn't be substituting ViewStubs");
      }
      return view;
    } catch (Exception e) {
      throw new InflateException("Exception while inflating " +
          constructor.getDeclaringClass().getName() + ", " + e.toString(), e);
    }
  }
}

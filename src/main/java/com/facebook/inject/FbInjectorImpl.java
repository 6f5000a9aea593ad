/*
 * Builds the application injector and serves instances from it. The constructor installs the root
 * modules and, through their require calls, the modules they need, collecting binding stores, set
 * elements, scope bindings and declarations; build() then turns these into the one map of keys to
 * providers. Keys with no binding are filled on first request by getProvider, which makes
 * providers just in time from a class's static factory or constructor and caches them in the same
 * map. initModules must run after construction, and ForwardingInjector targets get this injector
 * before they are used.
 */
package com.facebook.inject;

import android.content.Context;

import com.google.inject.BindingAnnotation;
import com.google.inject.Key;
import com.google.inject.ScopeAnnotation;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Qualifier;
import javax.inject.Singleton;

/**
 * The application injector: installs the modules, builds the binding table (explicit bindings
 * over defaults, scopes applied, set bindings), and makes unbound classes just in time from their
 * static getInstance(InjectorApi) factory or @Inject / no-argument constructor.
 */
final class FbInjectorImpl extends AbstractInjector {
  private final ContextScope contextScope;
  /**
   * Keyed by module class so a module is installed at most once, whether it comes in as a root or
   * by being required.
   */
  private final Map<Class<? extends InjectionModule>, ModuleBinder> modules =
      new LinkedHashMap<Class<? extends InjectionModule>, ModuleBinder>();
  /** Modules in install order, each after the modules it requires. */
  private final List<InjectionModule> moduleInstances = new ArrayList<InjectionModule>();
  /**
   * Every binding any module asked for, in registration order; build() picks one per key, so order
   * decides ties between defaults.
   */
  private final List<BindingStore<?>> stores = new ArrayList<BindingStore<?>>();
  private final Map<Key<?>, List<Class<?>>> setElements = new LinkedHashMap<Key<?>, List<Class<?>>>();
  private final List<BindingHolder<?>> declared = new ArrayList<BindingHolder<?>>();
  private final Map<Class<? extends Annotation>, Scope> scopes =
      new HashMap<Class<? extends Annotation>, Scope>();
  /**
   * Filled by ComponentBinder at configure time and read by injectComponent from any thread
   * afterwards.
   */
  final Map<Class<?>, AbstractMembersInjector<?>> componentInjectors =
      new ConcurrentHashMap<Class<?>, AbstractMembersInjector<?>>();
  private final Map<Key<?>, Provider<?>> bindings = new ConcurrentHashMap<Key<?>, Provider<?>>();

  FbInjectorImpl(Context application, List<InjectionModule> rootModules) {
    contextScope = new ContextScope(application);
    scopes.put(Singleton.class, new SingletonScope());
    scopes.put(ContextScoped.class, contextScope);
    // The injector's own binder has no module class, so these are defaults that any module may
    // replace with a plain binding.
    ModuleBinder own = new ModuleBinder(this, null);
    own.bindDefault(ContextScope.class).toInstance(contextScope);
    own.bindDefault(Context.class).toProvider(new Provider<Context>() {
      @Override
      public Context get() {
        return contextScope.getContext();
      }
    });
    for (InjectionModule module : rootModules) {
      install(module);
    }
    build();
  }

  /**
   * Creates the module by its no-argument constructor, which may be private, only when its class
   * is not yet installed.
   */
  void installModule(Class<? extends InjectionModule> moduleClass) {
    if (modules.containsKey(moduleClass)) {
      return;
    }
    InjectionModule module;
    try {
      Constructor<? extends InjectionModule> constructor = moduleClass.getDeclaredConstructor();
      constructor.setAccessible(true);
      module = constructor.newInstance();
    } catch (Exception e) {
      throw new IllegalStateException("Cannot create module " + moduleClass.getName(), e);
    }
    install(module);
  }

  private void install(InjectionModule module) {
    Class<? extends InjectionModule> moduleClass = module.getClass();
    if (modules.containsKey(moduleClass)) {
      return;
    }
    ModuleBinder binder = new ModuleBinder(this, moduleClass);
    // Registered before configure() runs, so a module that requires itself, directly or through a
    // cycle, returns at the containsKey check instead of recursing.
    modules.put(moduleClass, binder);
    module.install(binder);
    // Added after configure(), so modules it required are already listed; initModules relies on
    // this order.
    moduleInstances.add(module);
  }

  <T> BindingStore<T> addBinding(Key<T> key, boolean isDefault, ModuleHandle module) {
    BindingStore<T> store = new BindingStore<T>(key, isDefault, module);
    stores.add(store);
    return store;
  }

  List<Class<?>> setElements(Key<?> setKey) {
    List<Class<?>> elements = setElements.get(setKey);
    if (elements == null) {
      elements = new ArrayList<Class<?>>();
      setElements.put(setKey, elements);
    }
    return elements;
  }

  void declare(BindingHolder<?> declaration) {
    declared.add(declaration);
  }

  void bindScope(Class<? extends Annotation> scopeAnnotation, Scope scope) {
    scopes.put(scopeAnnotation, scope);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private void build() {
    Map<Key<?>, BindingStore<?>> chosen = new HashMap<Key<?>, BindingStore<?>>();
    for (BindingStore<?> store : stores) {
      // Uses the key as it is now, after any annotation was added to it, rather than the key the
      // store was created with.
      Key<?> key = store.current();
      BindingStore<?> earlier = chosen.get(key);
      if (earlier == null || (earlier.isDefault && !store.isDefault)) {
        chosen.put(key, store);
      } else if (!store.isDefault && !earlier.isDefault) {
        throw new IllegalStateException(key + " is bound twice: in " + earlier.module
            + " and in " + store.module);
      }
    }
    for (BindingStore<?> store : chosen.values()) {
      Key key = store.current();
      Provider provider = store.target();
      if (provider == null) {
        // A binding with no target, such as one that only sets a scope, is made from the key's raw
        // class like an unbound class.
        provider = justInTime(key.getTypeLiteral().getRawType());
      } else if (provider instanceof ForwardingInjector) {
        ((ForwardingInjector) provider).setInjector(this);
      }
      if (store.scope() != null) {
        provider = scope(store.scope(), key).scope(key, provider);
      }
      bindings.put(key, provider);
    }
    // Set bindings are stored after the plain ones, so they replace a plain binding with the same
    // key.
    for (Map.Entry<Key<?>, List<Class<?>>> entry : setElements.entrySet()) {
      final List<Class<?>> elements = entry.getValue();
      bindings.put(entry.getKey(), new Provider<Set<Object>>() {
        @Override
        public Set<Object> get() {
          // Each get builds a fresh set, asking the injector for every element class in the order
          // they were added.
          Set<Object> set = new LinkedHashSet<Object>();
          for (Class<?> element : elements) {
            set.add(getInstance(element));
          }
          return Collections.unmodifiableSet(set);
        }
      });
    }
    StringBuilder missing = new StringBuilder();
    // isBound also counts classes that can be made just in time, so a declaration of an
    // unannotated concrete class is always met.
    for (BindingHolder<?> declaration : declared) {
      if (!isBound(declaration.key)) {
        missing.append("\n  ").append(declaration.key).append(" (declared by ")
            .append(declaration.handle).append(')');
      }
    }
    if (missing.length() > 0) {
      throw new IllegalStateException("Declared bindings that no module makes:" + missing);
    }
  }

  private Scope scope(Class<? extends Annotation> scopeAnnotation, Key<?> key) {
    Scope scope = scopes.get(scopeAnnotation);
    if (scope == null) {
      throw new IllegalStateException("No scope is bound for @" + scopeAnnotation.getSimpleName()
          + " (used by " + key + ")");
    }
    return scope;
  }

  /** Runs configureErrorReporter, then init, on every module (required ones first). */
  void initModules() {
    for (InjectionModule module : moduleInstances) {
      module.configureErrorReporter(this);
    }
    for (InjectionModule module : moduleInstances) {
      module.init(this);
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> Provider<T> getProvider(Key<T> key) {
    // Fast path: explicit bindings, set bindings, putInstance values and earlier just-in-time
    // providers all live in this map.
    Provider<T> provider = (Provider<T>) bindings.get(key);
    if (provider != null) {
      return provider;
    }
    Class<? super T> rawType = key.getTypeLiteral().getRawType();
    // Any Set key, annotated or not, that no module declared or added to resolves to an empty set.
    if (rawType == Set.class) {
      // A set nobody adds to is empty.
      provider = new ConstantProvider<T>((T) Collections.emptySet());
    } else if (key.getAnnotationType() == null && canMake(rawType)) {
      provider = (Provider<T>) justInTime(rawType);
    } else {
      throw new IllegalStateException("No binding for " + key);
    }
    // Two threads may both make a provider for the same key; only the first stored one is
    // returned, so a scoped class keeps one instance.
    Provider<?> raced =
        ((ConcurrentHashMap<Key<?>, Provider<?>>) bindings).putIfAbsent(key, provider);
    if (raced != null) {
      return (Provider<T>) raced;
    }
    return provider;
  }

  @Override
  public FbInjector getApplicationInjector() {
    return this;
  }

  @Override
  public boolean isBound(Key<?> key) {
    return bindings.containsKey(key)
        || (key.getAnnotationType() == null && canMake(key.getTypeLiteral().getRawType()));
  }

  @Override
  public Map<Class<? extends InjectionModule>, ModuleBinder> getModules() {
    return Collections.unmodifiableMap(modules);
  }

  @Override
  public <T> void putInstance(Class<T> type, T instance) {
    // Replaces whatever was bound for the key, including bindings made by modules.
    bindings.put(Key.get(type), new ConstantProvider<T>(instance));
  }

  @Override
  @SuppressWarnings("unchecked")
  public void injectComponent(Object component) {
    // Walks from the component's class up through its superclasses and runs only the first members
    // injector found, so a subclass's injector hides its parent's; no match does nothing.
    for (Class<?> c = component.getClass(); c != null; c = c.getSuperclass()) {
      AbstractMembersInjector<Object> membersInjector =
          (AbstractMembersInjector<Object>) componentInjectors.get(c);
      if (membersInjector != null) {
        membersInjector.setInjector(this);
        membersInjector.injectMembers(component);
        return;
      }
    }
  }

  // Just-in-time bindings.

  private boolean canMake(Class<?> type) {
    return factoryOf(type) != null || constructorOf(type) != null;
  }

  /** Makes instances of {@code type}, scoped by its scope annotation when made by constructor. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private Provider<?> justInTime(final Class<?> type) {
    final Method factory = factoryOf(type);
    final Constructor<?> constructor = constructorOf(type);
    if (factory == null && constructor == null) {
      throw new IllegalStateException("No binding for " + type.getName()
          + " and it has no getInstance(InjectorApi) factory or injectable constructor");
    }
    Provider provider = new Provider<Object>() {
      @Override
      public Object get() {
        return make(type, factory, constructor);
      }
    };
    // Scope annotations are only honoured for constructor-made classes; a factory is left to apply
    // any scope itself. Only the first scope annotation found is used.
    if (factory == null) {
      for (Annotation annotation : type.getAnnotations()) {
        Class<? extends Annotation> annotationType = annotation.annotationType();
        if (annotationType.isAnnotationPresent(javax.inject.Scope.class)
            || annotationType.isAnnotationPresent(ScopeAnnotation.class)) {
          Key key = Key.get(type);
          provider = scope(annotationType, key).scope(key, provider);
          break;
        }
      }
    }
    return provider;
  }

  private Object make(Class<?> type, Method factory, Constructor<?> constructor) {
    try {
      if (factory != null) {
        Object made = factory.invoke(null, this);
        // A provider class's factory may return what it provides; then use its constructor.
        if (type.isInstance(made) || constructor == null) {
          return made;
        }
      }
      Type[] types = constructor.getGenericParameterTypes();
      Annotation[][] annotations = constructor.getParameterAnnotations();
      Object[] args = new Object[types.length];
      for (int i = 0; i < types.length; i++) {
        args[i] = argument(types[i], i < annotations.length ? annotations[i] : new Annotation[0]);
      }
      Object made = constructor.newInstance(args);
      if (made instanceof ForwardingInjector) {
        ((ForwardingInjector) made).setInjector(this);
      }
      return made;
    } catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException) {
        throw (RuntimeException) cause;
      }
      if (cause instanceof Error) {
        throw (Error) cause;
      }
      throw new IllegalStateException("Cannot make " + type.getName(), cause);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot make " + type.getName(), e);
    }
  }

  private Object argument(Type type, Annotation[] annotations) {
    Class<? extends Annotation> qualifier = null;
    // When a parameter carries several qualifiers, the last one wins.
    for (Annotation annotation : annotations) {
      Class<? extends Annotation> annotationType = annotation.annotationType();
      if (annotationType.isAnnotationPresent(BindingAnnotation.class)
          || annotationType.isAnnotationPresent(Qualifier.class)) {
        qualifier = annotationType;
      }
    }
    // Provider and LazyProvider parameters are resolved to their element type, so the object does
    // not ask for the element during construction.
    if (type instanceof ParameterizedType) {
      ParameterizedType parameterized = (ParameterizedType) type;
      Type raw = parameterized.getRawType();
      Type element = parameterized.getActualTypeArguments()[0];
      if (raw == Provider.class) {
        return getProvider(typeKey(element, qualifier));
      }
      if (raw == LazyProvider.class) {
        return new LazyProvider<Object>(getDeferredProvider(typeKey(element, qualifier)));
      }
    }
    return getInstance(typeKey(type, qualifier));
  }

  @SuppressWarnings("unchecked")
  private static Key<Object> typeKey(Type type, Class<? extends Annotation> qualifier) {
    return (Key<Object>) (qualifier == null ? Key.get(type) : Key.get(type, qualifier));
  }

  /** A static getInstance(InjectorApi) of {@code type}, as the generated classes have. */
  private static Method factoryOf(Class<?> type) {
    for (Method method : type.getDeclaredMethods()) {
      Class<?>[] parameters = method.getParameterTypes();
      // The parameter check accepts any type this injector can be passed as, such as InjectorApi,
      // FbInjector or Object.
      if (method.getName().equals("getInstance")
          && Modifier.isStatic(method.getModifiers())
          && parameters.length == 1
          && parameters[0].isAssignableFrom(FbInjectorImpl.class)
          && (type.isAssignableFrom(method.getReturnType())
              || method.getReturnType() == Object.class)) {
        method.setAccessible(true);
        return method;
      }
    }
    return null;
  }

  /** The @Inject constructor, else a no-argument one, of a concrete class. */
  private static Constructor<?> constructorOf(Class<?> type) {
    // Non-static inner classes are excluded because their constructors need an enclosing instance
    // the injector cannot supply.
    if (type.isInterface() || Modifier.isAbstract(type.getModifiers()) || type.isPrimitive()
        || type.isArray() || (type.getEnclosingClass() != null
            && !Modifier.isStatic(type.getModifiers()))) {
      return null;
    }
    Constructor<?> noArguments = null;
    for (Constructor<?> constructor : type.getDeclaredConstructors()) {
      // An @Inject constructor is returned at once; otherwise the no-argument constructor, if
      // there is one, is used.
      if (constructor.isAnnotationPresent(Inject.class)) {
        constructor.setAccessible(true);
        return constructor;
      }
      if (constructor.getParameterTypes().length == 0) {
        noArguments = constructor;
      }
    }
    if (noArguments != null) {
      noArguments.setAccessible(true);
    }
    return noArguments;
  }

  /**
   * One instance per injector, made inside the Singleton scope with the application context
   * current, like the generated singletons.
   */
  private final class SingletonScope implements Scope {
    @Override
    public <T> Provider<T> scope(Key<T> key, final Provider<T> unscoped) {
      return new Provider<T>() {
        private volatile boolean made;
        private T instance;

        @Override
        public T get() {
          // Double-checked locking: the volatile write to made comes after instance is set, so a
          // thread that sees made true also sees the instance.
          if (!made) {
            synchronized (this) {
              if (!made) {
                InjectionScopeStack scopeStack = InjectionScopeStack.getInstance();
                // Marking the Singleton scope as entered lets context-scoped providers reject
                // being captured inside a singleton on this thread.
                scopeStack.enterScope(Singleton.class);
                try {
                  // The base context is made current so context-scoped dependencies resolve
                  // against the application, whatever context the caller had entered.
                  contextScope.pushBaseContext();
                  try {
                    instance = unscoped.get();
                    // Set only after a successful build, so if unscoped.get() throws, the next get
                    // tries again instead of returning null.
                    made = true;
                  } finally {
                    contextScope.pop();
                  }
                } finally {
                  scopeStack.exitScope(Singleton.class);
                }
              }
            }
          }
          return instance;
        }
      };
    }

    @Override
    public Class<? extends Annotation> annotationType() {
      return Singleton.class;
    }
  }
}

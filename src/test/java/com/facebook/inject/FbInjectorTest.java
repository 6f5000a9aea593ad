/*
 * Builds an application injector from AppModule and checks linked, provider, singleton and
 * multibound bindings, including ones that come in only through a required module. A module that
 * declares a binding without a target must make injector creation throw.
 */
package com.facebook.inject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.collect.ImmutableSet;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FbInjectorTest {
  interface Greeter { String greet(); }
  static class Hello implements Greeter { public String greet() { return "hello"; } }
  static class Counter { }
  interface Plugin { }
  static class PluginA implements Plugin { }
  static class PluginB implements Plugin { }

  /**
   * Asks the injector for Greeter on each get, so "hello world" depends on Greeter's linked
   * binding to Hello.
   */
  static class GreeterProvider extends AbstractProvider<String> {
    @Override public String get() { return getInstance(Greeter.class).greet() + " world"; }
  }

  static class AppModule extends AbstractModule {
    @Override protected void configure() {
      require(PluginModule.class);
      bind(Greeter.class).to(Hello.class);
      // The singleton scope makes getInstance and getProvider().get() yield one Counter, which the
      // first test checks with assertSame.
      bind(Counter.class).toProvider(Counter::new).asSingleton();
      bind(String.class).toProvider(new GreeterProvider());
    }
  }

  static class PluginModule extends AbstractModule {
    @Override protected void configure() {
      // Two elements in one set binding; getSet is expected to give exactly one instance of each
      // class.
      bindMulti(Plugin.class).add(PluginA.class).add(PluginB.class);
    }
  }

  static class BrokenModule extends AbstractModule {
    @Override protected void configure() {
      // Declared with no target, so creating an injector from this module must throw with a
      // message naming Greeter.
      declareBinding(Greeter.class);
    }
  }

  /**
   * Only AppModule is passed; PluginModule is reached through its require call.
   */
  private static FbInjector injector() {
    return FbInjector.createApplicationInjector(RuntimeEnvironment.getApplication(), new AppModule());
  }

  @Test
  public void resolvesLinkedAndProviderBindingsFromRequiredModules() {
    FbInjector injector = injector();
    assertEquals("hello", injector.getInstance(Greeter.class).greet());
    assertEquals("hello world", injector.getInstance(String.class));
    assertSame(injector.getInstance(Counter.class), injector.getProvider(Counter.class).get());
    // Greeter's binding has no scope, so two lookups must give two different objects.
    assertNotSame(injector.getInstance(Greeter.class), injector.getInstance(Greeter.class));
  }

  @Test
  public void multibindingGivesEveryElement() {
    Set<Class<?>> classes = new HashSet<>();
    for (Plugin plugin : injector().getSet(Plugin.class)) {
      classes.add(plugin.getClass());
    }
    assertEquals(ImmutableSet.of(PluginA.class, PluginB.class), classes);
  }

  @Test
  public void declaredButUnboundBindingFailsTheBuild() {
    try {
      FbInjector.createApplicationInjector(RuntimeEnvironment.getApplication(), new BrokenModule());
      fail();
    } catch (RuntimeException expected) {
      // The message doubles as the assertion text, so a failure shows what was thrown.
      assertTrue(expected.getMessage(), expected.getMessage().contains("Greeter"));
    }
  }
}

/*
 * Checks that an operation made by the factory runs on the handler bound for its type's queue, off
 * the main thread, and that a handler which throws reaches the caller as a failed future.
 * EchoModule binds one lambda handler under EchoQueue, and its init registers both ECHO and FAIL
 * to that queue, so the two types share the handler and differ only in the type check inside it.
 * The handler records its running thread in handlerThread, which the test reads once await has
 * returned.
 */
package com.facebook.fbservice.ops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import com.facebook.fbservice.module.FbServiceModule;
import com.facebook.fbservice.service.ErrorCode;
import com.facebook.fbservice.service.OperationQueueRegistry;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.OperationType;
import com.facebook.fbservice.service.ServiceException;
import com.facebook.fbservice.service.ServiceHandler;
import com.facebook.inject.AbstractModule;
import com.facebook.inject.FbInjector;
import com.google.inject.BindingAnnotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlueServiceOperationTest {
  static final OperationType ECHO = new OperationType("echo");
  static final OperationType FAIL = new OperationType("fail");
  /**
   * Volatile because it is written on the handler's thread and read on the test thread.
   */
  static volatile Thread handlerThread;

  /**
   * Runtime-retained binding key, so the registry can look the handler up by this annotation
   * class.
   */
  @BindingAnnotation @Retention(RetentionPolicy.RUNTIME) @interface EchoQueue { }

  static class EchoModule extends AbstractModule {
    @Override protected void configure() {
      require(FbServiceModule.class);
      bind(ServiceHandler.class).annotatedWith(EchoQueue.class).toInstance(params -> {
        handlerThread = Thread.currentThread();
        // FAIL throws before building a result; the test expects this IOException to come back as
        // CONNECTION_FAILURE.
        if (params.getType().equals(FAIL)) {
          throw new java.io.IOException("offline");
        }
        Bundle data = new Bundle();
        data.putString("echo", params.getBundle().getString("text"));
        return OperationResult.forSuccess(data);
      });
    }

    @Override public void init(FbInjector injector) {
      OperationQueueRegistry registry = OperationQueueRegistry.getInstance(injector);
      registry.registerQueue(ECHO, EchoQueue.class);
      registry.registerQueue(FAIL, EchoQueue.class);
    }
  }

  /**
   * Polls up to 200 times with a 10 ms sleep (about 2 s), idling the main looper each round so
   * callbacks posted there can run. The final get waits at most one second, throwing
   * TimeoutException if still not done or ExecutionException if the operation failed.
   */
  private static OperationResult await(OperationFuture future) throws Exception {
    for (int i = 0; i < 200 && !future.isDone(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return future.get(1, TimeUnit.SECONDS);
  }

  @Test
  public void anOperationRunsOnItsQueuesHandlerOffTheMainThread() throws Exception {
    FbInjector injector = FbInjector.createApplicationInjector(RuntimeEnvironment.getApplication(), new EchoModule());
    BlueServiceOperationFactory factory = injector.getInstance(BlueServiceOperationFactory.class);
    Bundle params = new Bundle();
    params.putString("text", "hi");

    OperationResult result = await(factory.newOperation(ECHO, params).start());

    assertTrue(result.isSuccess());
    assertEquals("hi", ((Bundle) result.getResultData()).getString("echo"));
    // The handler must not have run on the main looper's thread.
    assertNotSame(Looper.getMainLooper().getThread(), handlerThread);

    // Returning from the catch is the passing path; if no ExecutionException is thrown, control
    // falls through to the AssertionError.
    try {
      await(factory.newOperation(FAIL, new Bundle()).start());
    } catch (ExecutionException e) {
      assertEquals(ErrorCode.CONNECTION_FAILURE, ((ServiceException) e.getCause()).getErrorCode());
      return;
    }
    throw new AssertionError("a failing handler must fail the operation");
  }
}

/*
 * Makes long IDs from the current time and random bits, through one lazily created instance per
 * process. getInstance builds that instance under the class lock, inside the injector's singleton
 * scope with the base context pushed. On the way out it unwinds in reverse order: it pops the
 * context, then exits the scope.
 */
package com.facebook.orca.common.ids;

import com.facebook.inject.ContextScope;
import com.facebook.inject.InjectorApi;
import com.facebook.inject.InjectionScopeStack;

import java.util.Random;

import javax.inject.Inject;
import javax.inject.Singleton;

public class UniqueIdGenerator {
	private static UniqueIdGenerator instance;
	private Random random;

	private static UniqueIdGenerator createInstance()
	{
		return new UniqueIdGenerator();
	}

	@Inject
	public UniqueIdGenerator()
	{
		random = new Random();
	}

	// Current time in milliseconds in the high bits, 22 random bits below, sign bit cleared
	public final long nextId()
	{
		long currentTime = System.currentTimeMillis();
		// Keeps the low 22 bits, a range of 0 to 4194303.
		int randInt = random.nextInt() & 0x3fffff;
		// Example: time 1000 and random 5 give 1000 × 4194304 + 5 = 4194304005. The shift drops
		// the top 22 bits of the time, and the final mask clears the sign bit so the result is
		// never negative. Two IDs from the same millisecond differ only in the random bits.
		return (currentTime << 22 | (long)randInt) & 0x7fffffffffffffffL;
	}
   public static UniqueIdGenerator getInstance(InjectorApi injectorApi)
   {
      InjectionScopeStack scopeGuard;
      UniqueIdGenerator uniqueIdGen;
      ContextScope contextScope;

      // The class lock makes sure only one thread creates the instance.
      synchronized(UniqueIdGenerator.class)
      {
         // Created once, inside the singleton scope and the base context
         if(instance == null)
         {
            scopeGuard = InjectionScopeStack.getInstance();
            scopeGuard.enterScope(Singleton.class);
            try
            {
               contextScope = injectorApi.getInstance(ContextScope.class);
               contextScope.pushBaseContext();
            }
            catch(Throwable error)
            {
               // If pushing the context fails, the scope entered above is still exited before the
               // error is rethrown.
               scopeGuard.exitScope(Singleton.class);
               throw error;
            }
            try
            {
               injectorApi.getApplicationInjector();
               uniqueIdGen = createInstance();
               instance = uniqueIdGen;
            }
            catch(Throwable error)
            {
              // The nested try makes the scope exit run even when pop itself throws. The original
              // error is caught by the inner handler and rethrown after the exit.
              try
               {
                  contextScope.pop();
                  throw error;

               }
               catch(Throwable error1)
               {
                  scopeGuard.exitScope(Singleton.class);
                  throw error1;
               }
            }
            try
            {
               contextScope.pop();
            }
            catch(Throwable error)
            {
               scopeGuard.exitScope(Singleton.class);
               throw error;
            }
            scopeGuard.exitScope(Singleton.class);
         }
      }
      // Later calls skip the scope and context work and return the cached instance.
      return instance;
   }
}

package com.facebook.abtest.qe;

import com.facebook.auth.annotations.IsMeUserAnEmployee;
import com.facebook.common.util.TriState;
import com.facebook.inject.AbstractProvider;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Provides a boolean binding to differentiate when {@link IsMeUserAnEmployee} indicates
 * "yes" versus "don't know" or "no".
 */
public class IsEmployeeProvider extends AbstractProvider<Boolean> {
  private final Provider<TriState> employeeProvider;

  @Inject
  public IsEmployeeProvider(@IsMeUserAnEmployee Provider<TriState> employeeProvider) {
    this.employeeProvider = employeeProvider;
  }

  @Override
  public Boolean get() {
    // Only YES gives true; NO and an unknown state both give false. The TriState is read again on
    // every call.
    return employeeProvider.get() == TriState.YES;
  }
}

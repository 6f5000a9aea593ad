/*
 * Dependency-injection module that adds no bindings of its own and only requires the text and
 * system-service modules.
 */
package com.facebook.messages.ui.name;

import com.facebook.common.systemservice.SystemServiceModule;
import com.facebook.common.text.TextModule;
import com.facebook.inject.AbstractModule;

public class ThreadNameModule extends AbstractModule
{

    public ThreadNameModule() {}

    @Override
    protected final void configure()
    {
        require(TextModule.class);
        require(SystemServiceModule.class);
    }
}

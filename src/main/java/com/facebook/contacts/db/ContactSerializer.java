/*
 * Converts contacts to and from JSON with an injected Jackson ObjectMapper, wrapping each
 * conversion in a tracer event. getInstance creates one shared instance lazily under a class lock,
 * inside singleton scope and with the base context pushed, using the application injector's object
 * mapper. Serialization and parsing failures reach the caller as IOException.
 */
package com.facebook.contacts.db;

import com.facebook.common.json.ObjectMapperProvider;
import com.facebook.contacts.graphql.Contact;
import com.facebook.debug.tracer.Tracer;
import com.facebook.inject.ContextScope;
import com.facebook.inject.InjectionScopeStack;
import com.facebook.inject.InjectorApi;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

public class ContactSerializer {

  private static ContactSerializer instance;
  
  private final com.fasterxml.jackson.databind.ObjectMapper objectMapper;

  @Inject
  public ContactSerializer(com.fasterxml.jackson.databind.ObjectMapper objectMapper) {
    this.objectMapper = objectMapper;
  }

  public final String serialize(Contact contact) throws IOException {
    Tracer traceEvent = Tracer.startTracer("serializeContact", "serializeContact");
    String jsonString = objectMapper.writeValueAsString(contact);
    traceEvent.stop();
    return jsonString;
  }
  
  /**
   * Returns the singleton instance of ContactSerializer, creating it if necessary.
   */
  public static ContactSerializer getInstance(
    InjectorApi injectorThreadStack) {
    // The class lock guards both the null check and the creation, so threads racing on the first
    // call end up sharing one instance.
    synchronized (ContactSerializer.class) {
        if ( instance == null ) {
            InjectionScopeStack scope = InjectionScopeStack.getInstance();
            // Scope and context are unwound in finally blocks in reverse order, so a failing
            // ObjectMapper lookup still leaves the scope stack balanced.
            scope.enterScope(Singleton.class);
            try {
                ContextScope iSqContextScope = injectorThreadStack.getInstance(ContextScope.class);
                iSqContextScope.pushBaseContext();
                try {
                    instance = createFromInjector(injectorThreadStack.getApplicationInjector());
                } finally {
                    iSqContextScope.pop();
                }
            } finally {
                scope.exitScope(Singleton.class);
            }
        }
    }
    return instance;
}

  /**
   * Creates an instance of the class, taking dependencies from an injector.
   */
  private static ContactSerializer createFromInjector(InjectorApi injector) {
    return new ContactSerializer(
        ObjectMapperProvider.getInstance(injector));
  }
  
  public final Contact deserialize(String contactString) throws IOException {
    Tracer traceEvent = Tracer.startTracer("deserializeContact", "deserializeContact");
    // Parses the whole string as a single Contact; malformed or mismatched JSON raises an
    // IOException instead of returning null.
    Contact deserializedContact = objectMapper.readValue(contactString, Contact.class);
    traceEvent.stop();
    return deserializedContact;
  }
}

package com.facebook.common.registry;

/** Marks a component that the app's registry holds (added as a multibinding). */
public interface RegisteredComponent {
}

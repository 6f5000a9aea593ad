package com.facebook.config.background;

/** A component whose configuration is fetched from the server in the background. */
public interface ConfigurationComponent {
}

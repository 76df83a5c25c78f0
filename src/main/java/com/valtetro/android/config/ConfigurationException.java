package com.valtetro.android.config;

/**
 * The module's settings are missing or wrong, so a module can't be opened.
 */
public class ConfigurationException extends Exception {

    public ConfigurationException(String message) {
        super(message);
    }
}

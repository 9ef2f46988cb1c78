package com.alrevel.jobdroid.engines;

/**
 * Abstract class that represents an Engine.
 */
public abstract class Engine {

    /**
     * Constructs the absolute URL of the engine to perform the request
     * @return Full url
     */
    public abstract String buildUrl();

}

package de.dorrito.Mall91.ws;

/**
 * Whether requests to the content server and image downloads authenticate with Basic credentials.
 */
public class ServiceCredentials {
    /**
     * One process-wide switch, off unless something sets it; every reader sees the same value.
     */
    public static boolean UseServiceCredentials = false;
}

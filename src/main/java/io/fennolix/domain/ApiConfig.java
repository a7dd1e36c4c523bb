/*
 * Gives the base URL from the api.url system property, read on each call.
 */
package io.fennolix.domain;

public class ApiConfig {

    public String apiUrl() {
        return System.getProperty("api.url", "http://localhost:8080");
    }
}

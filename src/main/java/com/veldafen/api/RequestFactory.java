/*
 * Maps an integer request type to the HttpRequestBase that will perform it.
 */
package com.veldafen.api;

public interface RequestFactory {

    HttpRequestBase create(int requestType);

}

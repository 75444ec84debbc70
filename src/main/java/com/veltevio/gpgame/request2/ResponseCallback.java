/*
 * Adds nothing to RequestCallback; implementers supply the same two methods.
 */
package com.veltevio.gpgame.request2;

public interface ResponseCallback extends RequestCallback{
}

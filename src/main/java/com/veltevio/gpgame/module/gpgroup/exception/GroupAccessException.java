/*
 * Empty Throwable subclass that adds no fields; only its type carries meaning.
 */
package com.veltevio.gpgame.module.gpgroup.exception;

public class GroupAccessException extends Throwable {
}

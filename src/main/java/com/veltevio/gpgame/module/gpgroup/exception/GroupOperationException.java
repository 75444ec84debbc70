/*
 * Empty Throwable subclass with no fields; callers can tell it apart only by type.
 */
package com.veltevio.gpgame.module.gpgroup.exception;

public class GroupOperationException extends Throwable {
}

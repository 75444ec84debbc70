/*
 * Empty Throwable subclass; it adds nothing beyond its own type.
 */
package com.veltevio.gpgame.module.gpgroup.exception;

public class GroupStateException extends Throwable {
}

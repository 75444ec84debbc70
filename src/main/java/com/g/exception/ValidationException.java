/*
 * Unchecked exception carrying just a message, so callers need not declare it.
 */
package com.g.exception;

public class ValidationException extends RuntimeException {
    public ValidationException(String msg) {
        super(msg);
    }
}

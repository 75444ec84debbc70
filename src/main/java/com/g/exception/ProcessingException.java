/*
 * Unchecked exception that carries only a message, with no wrapped cause.
 */
package com.g.exception;

public class ProcessingException extends RuntimeException {
    public ProcessingException(String msg) {
        super(msg);
    }
}

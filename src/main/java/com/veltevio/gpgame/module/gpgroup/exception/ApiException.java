/*
 * Throwable carrying an int error code; setCode returns this so it chains after new, and
 * printStackTrace only delegates.
 */
package com.veltevio.gpgame.module.gpgroup.exception;

public class ApiException extends Throwable {

    int code;

    public int getCode() {
        return code;
    }

    public ApiException setCode(int code) {
        this.code = code;
        return this;
    }

    @Override
    public void printStackTrace() {
        super.printStackTrace();
    }
}

/*
 * Declares a single-method callback that receives a piece of text.
 */
package com.veltevio.gpgame.utils.callback;

public interface TextCallback {
    public void accept(CharSequence text);
}

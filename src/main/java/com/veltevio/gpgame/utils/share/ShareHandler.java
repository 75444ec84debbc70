/*
 * Common entry point that ShareManager calls once it has chosen a handler for a share type.
 */
package com.veltevio.gpgame.utils.share;

public interface ShareHandler
{
    void execute();
}

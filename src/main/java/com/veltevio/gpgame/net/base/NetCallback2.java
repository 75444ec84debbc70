package com.veltevio.gpgame.net.base;

public interface NetCallback2 extends NetCallback {
}

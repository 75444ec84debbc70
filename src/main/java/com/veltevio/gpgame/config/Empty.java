package com.veltevio.gpgame.config;

/**
 * EventBus event without data (the earn-money red dot changed).
 */
public class Empty {
}

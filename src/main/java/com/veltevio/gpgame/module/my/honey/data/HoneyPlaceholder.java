/*
 * An empty public class with no fields, methods or behavior.
 */
package com.veltevio.gpgame.module.my.honey.data;

public class HoneyPlaceholder {
}

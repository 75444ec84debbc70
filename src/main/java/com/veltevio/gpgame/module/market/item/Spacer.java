/*
 * Empty class with no fields or methods.
 */
package com.veltevio.gpgame.module.market.item;

public class Spacer {
}

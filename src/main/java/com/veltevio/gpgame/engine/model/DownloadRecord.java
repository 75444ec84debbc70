/*
 * Empty model class with no fields or methods.
 */
package com.veltevio.gpgame.engine.model;

public class DownloadRecord {
}

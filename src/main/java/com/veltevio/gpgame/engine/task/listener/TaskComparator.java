/*
 * Raw Comparator with no added methods, so it compares plain Objects.
 */
package com.veltevio.gpgame.engine.task.listener;

import java.util.Comparator;

public interface TaskComparator extends Comparator {
}

// Stand-in for the maker's xxlib logger in package c: the same output as com.xxlib.utils.log.Logger.
package com.xxlib.utils.c;

public class Logger extends com.xxlib.utils.log.Logger {
}

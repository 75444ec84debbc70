// Stand-in for the maker's xxlib logger in package base: the same output as com.xxlib.utils.log.Logger.
package com.xxlib.utils.base;

public class Logger extends com.xxlib.utils.log.Logger {
}

// Stand-in for the maker's xxlib logger in package common: the same output as com.xxlib.utils.log.Logger.
package com.xxlib.utils.common;

public class Logger extends com.xxlib.utils.log.Logger {
}

// Stand-in for the maker's xxlib logger in package sys: the same output as com.xxlib.utils.log.Logger.
package com.xxlib.utils.sys;

public class Logger extends com.xxlib.utils.log.Logger {
}

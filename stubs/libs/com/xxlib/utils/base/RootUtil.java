// Stand-in for the maker's xxlib RootUtil: the root request of RootUtils.
package com.xxlib.utils.base;

public class RootUtil extends com.xxlib.utils.sys.RootUtils {
}

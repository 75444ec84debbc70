/*
 * Entry activity that inherits all WeChat callback handling from WXCallbackActivity unchanged.
 */
package com.veltevio.gpgame.wxapi;

public class WXEntryActivity extends WXCallbackActivity
{

}

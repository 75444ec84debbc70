/*
 * Checks the GPSDKPayArgs a caller passes in before a payment. validateArgs shows a main-thread
 * toast for each missing or non-positive required field, and it also fixes up the description and
 * reserved fields in place. isArgsComplete checks much the same fields silently and changes
 * nothing. After validateArgs, a non-null mPaymentDes has at least two chars, so it also passes
 * isArgsComplete's description check.
 */
package com.veltevio.gpgame.module.pay.util;

import android.text.TextUtils;

import com.veltevio.gpgame.module.pay.api.GPSDKPayArgs;
import com.veltevio.gpgame.module.pay.crypto.PayStringUtil;
import com.veltevio.gpgame.module.pay.crypto.ToastUtil;

public class PayArgsValidator {
    /***
     * 检查用户传入的参数合法性
     */
    public static boolean validateArgs(GPSDKPayArgs gpsdkPayArgs) {
        // Checks do not stop at the first failure, so each problem gets its own toast.
        boolean contextCheckPassed = true;
        // 检查mItemName
        if (PayStringUtil.isBlank(gpsdkPayArgs.mItemName)) {
            ToastUtil.showToastOnMainThread("mItemName字段不能为空");
            contextCheckPassed = false;
        }

        // 检查价格
        if (gpsdkPayArgs.mItemPrice <= 0.0f) {
            ToastUtil.showToastOnMainThread("mItemPrice字段不能为0");
            contextCheckPassed = false;
        }

        // 检查mItemCount
        if (gpsdkPayArgs.mItemCount <= 0) {
            ToastUtil.showToastOnMainThread("mItemCount字段不能为0");
            contextCheckPassed = false;
        }

        // 检查mItemId
        if (PayStringUtil.isBlank(gpsdkPayArgs.mItemId)) {
            ToastUtil.showToastOnMainThread("mItemId字段不能为空");
            contextCheckPassed = false;
        }

        // 检查mSerialNumber
        if (TextUtils.isEmpty(gpsdkPayArgs.mSerialNumber)) {
            ToastUtil.showToastOnMainThread("mSerialNumber字段不能为空");
            contextCheckPassed = false;
        }

        // 检查mCurrentActivity
        if (gpsdkPayArgs.mCurrentActivity == null) {
            ToastUtil.showToastOnMainThread("mCurrentActivity字段不能为空");
            contextCheckPassed = false;
        }


        /**********************以下字段不需要限制*****************************/

        // 检查mPaymentDes
        if (gpsdkPayArgs.mPaymentDes.length() > 1000) {
            // This step runs even when earlier checks failed. Text longer than 1000 chars is cut
            // to its first 1000, and text shorter than 2 gets "购买" appended, so "" gives "购买" and
            // "X" gives "X购买". A null mPaymentDes throws NullPointerException.
            gpsdkPayArgs.mPaymentDes = gpsdkPayArgs.mPaymentDes.substring(0, 1000);
        } else if (gpsdkPayArgs.mPaymentDes.length() < 2) {
            gpsdkPayArgs.mPaymentDes += "购买";
        }

        // 检查mReserved
        if (PayStringUtil.isBlank(gpsdkPayArgs.mReserved)) {
            // A null or empty reserved value becomes "", so later code never sees null here.
            gpsdkPayArgs.mReserved = "";
        }

        return contextCheckPassed;
    }

    /***
     * 判断转入GPSDKPayArgs对象的各个字段是否齐全
     */
    public static boolean isArgsComplete(GPSDKPayArgs gpsdkPayArgs) {
        // Unlike validateArgs, a null args object returns false instead of throwing, and an empty
        // mPaymentDes fails the check.
        if (gpsdkPayArgs == null || gpsdkPayArgs.mCurrentActivity == null
                || gpsdkPayArgs.mItemPrice <= 0.0f || gpsdkPayArgs.mItemCount <= 0
                || TextUtils.isEmpty(gpsdkPayArgs.mItemId) || TextUtils.isEmpty(gpsdkPayArgs.mSerialNumber) || TextUtils.isEmpty(gpsdkPayArgs.mPaymentDes)
                || TextUtils.isEmpty(gpsdkPayArgs.mItemName)) {
            return false;
        } else {
            return true;
        }
    }

}

/*
 * Drives the payment flow on the handler's thread by reacting to message codes. 4097 moves on to
 * checkPayToken, 4115 moves on to submitPay, and 4101 opens the pay URL of the returned OrderInfo.
 * Failure and exception codes log and call finishWithMessage, most of them after showing a dialog.
 * Codes 4121 and 4128 come back from AlipayTask. Its only state is the PayActivity it drives,
 * whose webView and openedPayApp flag it uses directly.
 */
package com.pribetra.plugin.activity.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pribetra.plugin.data.OrderInfo;
import com.pribetra.plugin.util.DialogUtil;
import com.pribetra.plugin.util.ThreadUtil;

/**
 * 处理支付流程消息
 */
final class PayHandler extends Handler {

    PayActivity payActivity;

    PayHandler(PayActivity payActivity) {
        this.payActivity = payActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // The success codes chain the steps: version info, then the token check, then submit.
            // Plain failures log at level 1 and exceptions at level 3.
            case 4097:
                payActivity.log(payActivity.formatLog("调用GetVersionInfo()成功"), 1);
                payActivity.checkPayToken();
                break;
            case 4098:
                DialogUtil.getInstance().show(payActivity, "版本信息获取失败");
                payActivity.log(payActivity.formatLog("调用GetVersionInfo()失败"), 1);
                payActivity.finishWithMessage("调用GetVersionInfo()失败");
                break;
            case 4099:
                DialogUtil.getInstance().show(payActivity, "版本信息获取错误");
                payActivity.log(payActivity.formatLog("调用GetVersionInfo()异常"), 3);
                payActivity.finishWithMessage("调用GetVersionInfo()异常");
                break;
            case 4115:
                payActivity.log(payActivity.formatLog("调用CheckPayTokenID成功"), 1);
                payActivity.submitPay();
                break;
            case 4116:
                DialogUtil.getInstance().show(payActivity, "Token校验失败");
                payActivity.log(payActivity.formatLog("调用CheckPayTokenID失败"), 1);
                payActivity.finishWithMessage("调用CheckPayTokenID失败");
                break;
            case 4117:
                DialogUtil.getInstance().show(payActivity, "Token校验错误");
                payActivity.log(payActivity.formatLog("调用CheckPayTokenID异常"), 3);
                payActivity.finishWithMessage("调用CheckPayTokenID异常");
                break;
            // msg.obj must be an OrderInfo here or the cast throws. Its pay URL must not be null,
            // since startsWith is called on it directly.
            case 4101:
                payActivity.closeDialog();
                payActivity.log(payActivity.formatLog("调用SubmitPay成功"), 1);
                OrderInfo orderInfo = (OrderInfo) msg.obj;
                String string = orderInfo.getPayUrl();
                if (string.startsWith("weixin:")
                    || string.startsWith("alipayqr:")
                    || string.startsWith("alipays:")) {
                    // 交给外部支付应用打开
                    payActivity.openedPayApp = true;
                    payActivity.openPayApp(string);
                } else if (string.startsWith("http") || string.startsWith("https")) {
                    payActivity.openedPayApp = false;
                    payActivity.webView.loadUrl(string);
                } else {
                    // 其余内容作为订单信息交给支付宝SDK
                    payActivity.openedPayApp = false;
                    ThreadUtil.execute(new AlipayTask(this, string));
                }
                break;
            // An empty error text falls back to a maintenance notice; otherwise the server's text
            // is shown as is.
            case 4102:
                payActivity.closeDialog();
                if (TextUtils.isEmpty(msg.obj.toString())) {
                    DialogUtil.getInstance().show(payActivity, "系统维护中,请稍后重试");
                } else {
                    DialogUtil.getInstance().show(payActivity, msg.obj.toString());
                }
                payActivity.log(payActivity.formatLog("调用SubmitPay失败"), 1);
                payActivity.finishWithMessage("调用SubmitPay失败");
                break;
            // A dialog appears only when the exception text mentions a server connection error;
            // the activity finishes either way.
            case 4118:
                payActivity.closeDialog();
                if (msg.obj.toString().contains("连接服务器出错")) {
                    DialogUtil.getInstance().show(payActivity, "连接服务器出错");
                }
                payActivity.log(payActivity.formatLog("调用SubmitPay异常"), 3);
                payActivity.finishWithMessage("调用SubmitPayy异常");
                break;
            case 4120:
                DialogUtil.getInstance().show(payActivity, "连接服务器出错");
                payActivity.log(payActivity.formatLog("调用QueryPayStatus异常"), 3);
                payActivity.finishWithMessage("调用QueryPayStatus异常");
                break;
            // Only the string "1" finishes, with result "01"; any other value leaves the activity
            // open.
            case 4103:
                if ("1".equals((String) msg.obj)) {
                    payActivity.finishWithResult("01", null);
                }
                break;
            // "0" finishes with "00" and "-1" finishes with "-1"; any other status is ignored and
            // the activity stays open.
            case 4104:
                String resultStatus = (String) msg.obj;
                if ("0".equals(resultStatus)) {
                    payActivity.finishWithResult("00", null);
                } else if ("-1".equals(resultStatus)) {
                    payActivity.finishWithResult("-1", null);
                }
                break;
            // An AlipayTask error finishes with code "-1" and the error text as the second
            // argument.
            case 4121:
                payActivity.log(payActivity.formatLog("支付SDK调用失败:" + msg.obj.toString()), 3);
                payActivity.finishWithResult("-1", msg.obj.toString());
                break;
            // A completed SDK call passes its raw result string with a null code.
            case 4128:
                payActivity.finishWithResult(null, msg.obj.toString());
                break;
            case 4129:
                // The web view steps back through its history while it can; otherwise the activity
                // finishes.
                if (payActivity.webView != null && payActivity.webView.canGoBack()) {
                    payActivity.webView.goBack(); // goBack()表示按手机的后退键回退网页
                } else {
                    payActivity.finishWithMessage("TODO");
                }
                break;
            default:
                break;
        }
    }
}

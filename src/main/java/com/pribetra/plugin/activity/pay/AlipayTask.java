/*
 * Runs the order string through a payment SDK reached by reflection and reports back through
 * PayHandler. A completed call posts 4128 with the returned string, and each caught reflection
 * failure posts 4121 with an error text. PayHandler builds this task and hands it to
 * ThreadUtil.execute.
 */
package com.pribetra.plugin.activity.pay;

import android.app.Activity;

import com.pribetra.plugin.util.MessageUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class AlipayTask implements Runnable {

    private PayHandler handler;
    private final String payInfo;

    AlipayTask(PayHandler handler, String payInfo) {
        this.handler = handler;
        this.payInfo = payInfo;
    }

    @Override
    public final void run() {

        try {
            Class<?> clazz = Class.forName("com.alipay.sdk.app.a");
            Class[] param = {Activity.class};
            Object[] arg = {handler.payActivity};
            Constructor<?> constructor = clazz.getConstructor(param);
            // getDeclaredMethod finds pay only if it is declared on that class itself and takes a
            // primitive boolean.
            Method method =  clazz.getDeclaredMethod("pay", String.class, boolean.class);
            Object object = constructor.newInstance(arg);
            String result = (String) method.invoke(object, payInfo, true);
            handler.sendMessage(MessageUtil.obtain(4128, result));
        } catch (ClassNotFoundException e) {
            handler.sendMessage(MessageUtil.obtain(4121, "请检查商户端插件是否完整"));
        } catch (NoSuchMethodException e) {
            handler.sendMessage(MessageUtil.obtain(4121, "异常调用"));
        } catch (InstantiationException e) {
            handler.sendMessage(MessageUtil.obtain(4121, "异常调用"));
        } catch (IllegalAccessException e) {
            handler.sendMessage(MessageUtil.obtain(4121, "异常调用"));
        } catch (IllegalArgumentException e) {
            handler.sendMessage(MessageUtil.obtain(4121, "异常调用"));
        } catch (InvocationTargetException e) {
            handler.sendMessage(MessageUtil.obtain(4121, "异常调用"));
        }
    }
}

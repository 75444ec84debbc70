/*
 * Runs one payment through an external payment plugin activity and turns its broadcast reply into
 * a ChargeResult, blocking the calling thread until an answer arrives. pay creates a broadcast
 * action for this call, registers a receiver for it, starts the plugin with the order as JSON, and
 * then waits on a one-slot queue. The order check, the receiver and a 30-minute watchdog thread
 * all fill in the same ChargeResult and post it to that queue. The first post wakes pay, which
 * then stops the watchdog and unregisters the receiver.
 */
package com.veltevio.gpgame.module.pay.pay.ecopay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.veltevio.gpgame.model.PayProto;
import com.veltevio.gpgame.module.pay.pay.ChannelPayArgs;
import com.veltevio.gpgame.module.pay.pay.ChargeResult;
import com.veltevio.gpgame.module.pay.pay.PayHandler;
import com.xxlib.utils.log.Logger;

import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class PayecoPay implements PayHandler {

    private Activity activity;
    private BroadcastReceiver resultReceiver;
    /**
     * Holds at most one result for pay to take; a second post before the take fails, with add
     * throwing (caught and logged) and offer returning false.
     */
    private BlockingQueue<ChargeResult> resultQueue;
    private TimeoutWatchdog watchdog;
    /**
     * Each call gets its own action, suffixed with a random UUID, so the receiver only accepts the
     * reply to this payment.
     */
    private String resultAction;

    @Override
    public ChargeResult pay(ChannelPayArgs args) {
        ChargeResult result = new ChargeResult();
        // Created before the type check, so its start time is the start of the call; it only
        // begins counting once started below.
        watchdog = new TimeoutWatchdog(result);
        // A wrong argument type returns 1001 before any receiver is registered, so there is
        // nothing to clean up.
        if(!(args instanceof PayecoPayArgs)){
            result.code = 1001;
            return result;
        }
        PayecoPayArgs payecoPayArgs = (PayecoPayArgs)args;
        activity = payecoPayArgs.mCurrentActivity;
        resultQueue = new ArrayBlockingQueue<ChargeResult>(1);
        resultAction = "com.veltevio.sdk.broadcast." + UUID.randomUUID().toString();
        createReceiver(payecoPayArgs,result);
        // Registration comes before the plugin launch so that a fast reply is not broadcast before
        // anyone listens.
        registerReceiver();
        launchPlugin(payecoPayArgs,result);
        if(watchdog!=null){
            watchdog.start();
        }
        try {
            // Blocks until one result is posted; the value taken is the same shared result object
            // returned below. onReceive runs on the main thread, so pay must be called from
            // another thread, or only the watchdog can end this wait.
            resultQueue.take();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            if(watchdog!=null){
                // The interrupt breaks the watchdog's sleep, and it returns without posting.
                watchdog.interrupt();
                watchdog = null;
            }
        }catch (Exception e){
            Logger.debug("GPEcoPay", e.toString());
        }
        Logger.debug("GPEcoPay", "返回结果" + result.code);
        unregisterReceiver();
        return result;
    }

    private void launchPlugin(PayecoPayArgs payargs,ChargeResult result){
        PayProto.PayChannelInfo orderInfo = payargs.orderInfo;
        if (orderInfo == null) {
            result.code = 4000;
            result.message = "XXPayEcoOrderInfo is null";
            Logger.debug("GPEcoPay", "XXPayEcoOrderInfo is null");
            // Posting here makes the take in pay return at once, and the plugin is never started.
            resultQueue.offer(result);
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("Version", orderInfo.getVersion());
            json.put("MerchantId", orderInfo.getMerchantId());
            json.put("MerchOrderId", orderInfo.getMerchOrderId());
            json.put("Amount", orderInfo.getAmount());
            json.put("TradeTime", orderInfo.getTradeTime());
            json.put("OrderId", orderInfo.getOrderId());
            json.put("Sign", orderInfo.getSign());
        } catch (JSONException e) {
            e.printStackTrace();
            result.code = 4000;
            result.message = e.toString();
            resultQueue.offer(result);
            return;
        }
        String upPayReq = json.toString();
        // 开始调用易联支付SDK
        Logger.debug("GPEcoPay", "请求易联支付插件，参数："+  upPayReq);
        Intent intent = new Intent(activity,
                com.payeco.android.plugin.PayecoPluginLoadingActivity.class);
        // The plugin reads the order JSON from upPay.Req and broadcasts its reply to the action
        // given as Broadcast.
        intent.putExtra("upPay.Req", upPayReq);
        intent.putExtra("Broadcast", resultAction);
        intent.putExtra("Environment", "01");
        activity.startActivity(intent);
    }

    private void registerReceiver(){
        // 注册广播，接收易联支付SDK的插件返回的支付结果
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(resultAction);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        activity.registerReceiver(resultReceiver, intentFilter);
    }

    private void createReceiver(final PayecoPayArgs payargs,final ChargeResult result){
        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger.info("GPEcoPay", "接收到广播[" + intent.getAction() + "]");
                String action = intent.getAction();
                // Only a reply on this call's action is parsed.
                if (resultAction != null && resultAction.equals(action)) {
                    String upPayRsp = intent.getExtras().getString("upPay.Rsp");
                    Logger.debug("GPEcoPay", "接收到广播内容：" + upPayRsp);
                    //  处理易联支付SDK返回的结果
                    handleResponse(upPayRsp,result,payargs.price);
                }else {
                    // A mismatched action records 4000 on the result but does not post it, so pay
                    // keeps waiting.
                    result.code = 4000;
                    result.message = "接收到广播，但与注册的名称不一致";
                    result.detail = "接收到广播，但与注册的名称不一致";
                    Logger.info("GPEcoPay", "接收到广播，但与注册的名称不一致[" + action + "]");
                }
            }
        };
    }
    /**
     * 处理易联支付SDK的插件所返回的结果
     */
    private void handleResponse(String upPayRsp,final ChargeResult result,final float payAmount){
        // W101 maps to 6001, any other code except 0000 maps to 1002, and 0000 maps to 9000 with
        // the charged amount; a missing respCode also gives 1002. For example,
        // {"respCode":"0000","Status":"X"} finishes with 9000, detail X and amount payAmount.
        try {
            JSONObject json = new JSONObject(upPayRsp);
            String orderId = "";
            String respDesc = "";
            Logger.debug("GPEcoPay", "json resp " + json);
            if(json.has("Status")){
                // The Status value is what finish writes into result.detail.
                orderId = json.getString("Status");
            }
            if(json.has("respDesc")){
                respDesc = json.getString("respDesc");
            }
            if(json.has("respCode")){
                String respCode = json.getString("respCode");
                if("W101".equals(respCode)){
                    Logger.debug("GPEcoPay", "易联返回 用户取消");
                    finish(result, 6001,respDesc,orderId,0);
                }else if(!"0000".equals(respCode)){
                    Logger.debug("GPEcoPay", "易联返回 支付失败");
                    finish(result, 1002,respDesc,orderId,0);
                }else{
                    Logger.debug("GPEcoPay", "易联返回 支付成功");
                    finish(result, 9000,respDesc,orderId,payAmount);
                }
            }else{
                finish(result, 1002,respDesc,orderId,0);
            }
        } catch (JSONException e) {
            // On a parse error the exception text goes into detail and message is left empty.
            finish(result, 1002,"",e.toString(),0);
        }
    }

    /**
     * Writes every reported field and then posts the result to wake pay; if the queue is full, add
     * throws and the error is only logged.
     */
    private void finish(final ChargeResult result,final int code,final String respDesc,final String orderId,final float payAmount){
        result.code = code;
        result.message = respDesc;
        result.detail = orderId;
        result.amount = payAmount;
        try {
            resultQueue.add(result);
        } catch (Exception e) {
            Logger.error("GPEcoPay", e.toString());
        }
    }

    /**
     * 解注册广播接收者
     */
    private void unregisterReceiver() {
        // The null check makes a second call do nothing.
        if (resultReceiver != null) {
            activity.unregisterReceiver(resultReceiver);
            resultReceiver = null;
        }
    }

    /**
     * Polls once a second. Once more than 1,800,000 ms (30 minutes) have passed since
     * construction, it posts a 4000 result with detail "pay timeout".
     */
    private class TimeoutWatchdog extends Thread{
        private ChargeResult result;
        private long startTime;

        public TimeoutWatchdog(ChargeResult result) {
            this.result = result;
            startTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            long currentTime = System.currentTimeMillis();
            while(currentTime - startTime <= 1800000L){
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    // An interrupt means pay already has its result, so the thread exits without
                    // posting.
                    return;
                }
                currentTime = System.currentTimeMillis();
            }
            // The loop only ends by passing the limit, so this check holds whenever it is reached;
            // at 1,800,001 ms, for example, it posts.
            if(currentTime - startTime > 1800000L){
                result.code = 4000;
                result.detail = "pay timeout";
                try {
                    resultQueue.add(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

/*
 * Handles Alibc trade results. A cart addition or a payment success shows a short toast through
 * the context given at construction, and any other success type shows nothing. A failure only logs
 * its code and message.
 */
package com.minotor.mmzlibrary.callback;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.minotor.mmzlibrary.util.Logger3;

/**
 * 阿里百川返回结果通用回调
 */
public class AliTradeCallback implements AlibcTradeCallback{

    private Context context;

    public AliTradeCallback(Context context){
        this.context=context;
    }

    @Override
    public void onTradeSuccess(AlibcTradeResult tradeResult) {
        // 加入购物车或支付成功
        if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {
            Toast.makeText(context,"添加成功",Toast.LENGTH_SHORT).show();
        } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
            // paySuccessOrders is concatenated straight into the text, so its string form is what
            // the user sees.
            Toast.makeText(context, "支付成功,成功订单号为" + tradeResult.payResult.paySuccessOrders, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        Logger3.logInfo("Acme.AliTradeCallback", "电商SDK出错,错误码=" + code + " / 错误消息=" + msg);
    }
}

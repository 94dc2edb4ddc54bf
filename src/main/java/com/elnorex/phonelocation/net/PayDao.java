/*
 * A process-wide singleton; setActivity must be called before aliPay, which otherwise returns
 * without paying or posting anything. aliPay blocks until the SDK returns and maps its
 * resultStatus to a PayEvent carrying the order number.
 */
package com.elnorex.phonelocation.net;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.elnorex.phonelocation.bean.eventbus.PayEvent;
import com.elnorex.phonelocation.net.net.common.vo.ConfirmOrderVO;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * Pays an order through the Alipay SDK and posts the outcome as a PayEvent. Runs on a background
 * thread, as PayTask requires.
 */
public class PayDao {
    private static final PayDao instance = new PayDao();
    private Activity activity;

    public static PayDao getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void aliPay(ConfirmOrderVO order) {
        // Read once into a local so a concurrent setActivity cannot change it between the null
        // check and its use.
        Activity payActivity = activity;
        if (payActivity == null) {
            return;
        }
        Map<String, String> result = new PayTask(payActivity).payV2(order.getPayInfo(), true);
        String status = result.get("resultStatus");
        // Only 9000 counts as paid; 8000 and 6001 post failures with their own messages (result
        // still being confirmed, payment cancelled), and any other status, null included, a
        // generic failure message.
        if ("9000".equals(status)) {
            EventBus.getDefault().post(new PayEvent(true, order.getOrderNo(), null));
        } else if ("8000".equals(status)) {
            EventBus.getDefault().post(new PayEvent(false, order.getOrderNo(), "支付结果确认中"));
        } else if ("6001".equals(status)) {
            EventBus.getDefault().post(new PayEvent(false, order.getOrderNo(), "支付已取消"));
        } else {
            EventBus.getDefault().post(new PayEvent(false, order.getOrderNo(), "支付失败"));
        }
    }
}

/*
 * Purchase flow run on the network thread. getProductList fetches the products to choose from; pay
 * confirms an order for the chosen one and, on success, hands the order data to PayDao. A failure
 * before payment is posted through EventBus so the screen can react.
 */
package com.elnorex.phonelocation.ui.activity.InterfaceManager;

import android.app.Activity;

import com.elnorex.phonelocation.bean.eventbus.PayEvent;
import com.elnorex.phonelocation.net.PayDao;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.ConfirmOrderDto;
import com.elnorex.phonelocation.net.net.common.dto.ProductListDto;
import com.elnorex.phonelocation.net.net.common.vo.ConfirmOrderVO;
import com.elnorex.phonelocation.net.net.common.vo.ProductVO;
import com.elnorex.phonelocation.net.net.constants.PayTypeEnum;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PayInterface {

    /**
     * Posts the product list; an empty list when it could not be had.
     */
    public static void getProductList() {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<List<ProductVO>> response = HttpUtils.getInstance().getService(CommonApiService.class).productList(new ProductListDto());
            // Falls back to an empty ArrayList on failure or null data, so subscribers never
            // receive null, but they cannot tell a failure from a list with no products.
            EventBus.getDefault().post(response.success() && response.getData() != null ? response.getData() : new ArrayList<ProductVO>());
        });
    }

    /**
     * Makes the order on the server, then pays it; the outcome is posted as a PayEvent.
     */
    public static void pay(Activity activity, ProductVO product, PayTypeEnum payType, String phone) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<ConfirmOrderVO> response = HttpUtils.getInstance().getService(CommonApiService.class)
                    .confirmOrder(new ConfirmOrderDto(product.getId(), payType, phone));
            if (response.success()) {
                // The activity is given to PayDao first, then the ConfirmOrderVO from the reply.
                PayDao.getInstance().setActivity(activity);
                PayDao.getInstance().aliPay(response.getData());
            } else {
                EventBus.getDefault().post(new PayEvent(false, null, response.getMessage()));
            }
        });
    }
}

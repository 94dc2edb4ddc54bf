/*
 * Membership purchase screen. initView registers for EventBus, picks a default payment option from
 * installed packages and login config, and requests the product list; the list comes back as an
 * event to VipBus. The pay button validates input and calls PayInterface.pay, whose PayEvent
 * starts getOrderStatus. That method polls the order on a network thread until it reaches a final
 * status, then posts a PayResultEvent. payResultEvent shows a dialog whose OK button returns
 * RESULT_OK and closes the screen. shouldLoading is the only state shared between the main thread
 * and the polling thread.
 */
package com.elnorex.phonelocation.ui.activity.setting;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.bean.eventbus.PayEvent;
import com.elnorex.phonelocation.bean.eventbus.PayResultEvent;
import com.elnorex.phonelocation.net.PayDao;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.OrderStatusDto;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.net.net.common.vo.OrderVO;
import com.elnorex.phonelocation.net.net.common.vo.ProductVO;
import com.elnorex.phonelocation.net.net.common.vo.UserFeatureVO;
import com.elnorex.phonelocation.net.net.constants.PayTypeEnum;
import com.elnorex.phonelocation.ui.activity.InterfaceManager.PayInterface;
import com.elnorex.phonelocation.ui.adapter.ProductAdapter;
import com.elnorex.phonelocation.ui.base.BaseActivity;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PayActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private Button payButton;
    private ProductAdapter productAdapter;
    private TextView tvPhone;
    // 是否微信支付
    private AppCompatCheckBox cbWechat;
    // 来更新订单的状态
    private AtomicBoolean shouldLoading = new AtomicBoolean(false);
    // 是否支付宝支付
    private AppCompatCheckBox cbAliy;
    // 用户的手机号
    private AppCompatEditText etPhone;

    private RelativeLayout wechatPayContainer;


    private RelativeLayout aliyPayContainer;

    private TextView tvName, tvDes, tvPrice;

    //金额(元)
    private float payMoney;

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);

        showBack();
        updateToolbarBac();
        setToolbarTitleRight("支付");

        recyclerView = findViewById(R.id.recycler);
        payButton = findViewById(R.id.pay_btn);
        tvPhone = findViewById(R.id.tvPhone);
        cbAliy = findViewById(R.id.cbAliy);
        etPhone = findViewById(R.id.etPhone);
        cbWechat = findViewById(R.id.cbWechat);
        wechatPayContainer = findViewById(R.id.wechatPayContainer);
        aliyPayContainer = findViewById(R.id.aliyPayContainer);
        tvName = findViewById(R.id.tvName);
        tvDes = findViewById(R.id.tvDes);
        tvPrice = findViewById(R.id.tvPrice);

        payButton.setOnClickListener(this);
        cbAliy.setOnClickListener(this);
        cbWechat.setOnClickListener(this);

        // The cached login user name is shown as the account being upgraded.
        tvPhone.setText(CacheUtils.getLoginData().getUserName());

        initWechatPay();
        initRecyclerView();

        new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Picks the default option. If the package tied to cbAliy is installed and disableAlipay
        // is false, cbAliy is checked. Otherwise, if the package tied to cbWechat is installed and
        // wxappId has a value, cbWechat is checked; in every other case cbAliy is checked. The
        // cbWechat row is shown only when wxappId has a value. Example: disableAlipay true, the
        // cbWechat package installed and wxappId set give cbWechat checked with its row visible.
        String appId = CacheUtils.getLoginData().getConfig("wxappId", "");
        if (PublicUtil.checkApkExist("com.eg.android.AlipayGphone") && !CacheUtils.getLoginData().getConfigBoolean("disableAlipay", false)) {
            cbAliy.setChecked(true);
            cbWechat.setChecked(false);
            wechatPayContainer.setVisibility(TextUtils.isEmpty(appId) ? View.GONE : View.VISIBLE);
        } else {
            if (PublicUtil.checkApkExist("com.tencent.mm")) {
                if (TextUtils.isEmpty(appId)) {
                    cbWechat.setChecked(false);
                    cbAliy.setChecked(true);
                    wechatPayContainer.setVisibility(View.GONE);
                } else {
                    cbWechat.setChecked(true);
                    cbAliy.setChecked(false);
                    wechatPayContainer.setVisibility(View.VISIBLE);
                }
            } else {
                cbAliy.setChecked(true);
                cbWechat.setChecked(false);
                wechatPayContainer.setVisibility(TextUtils.isEmpty(appId) ? View.GONE : View.VISIBLE);
            }
        }

        // Applied after the default is chosen, so the cbAliy row is hidden whenever disableAlipay
        // is true.
        if (CacheUtils.getLoginData().getConfigBoolean("disableAlipay", false)) {
            aliyPayContainer.setVisibility(View.GONE);
        }


        getRootVipList();
    }

    private void initWechatPay() {
    }

    private void initRecyclerView() {
        productAdapter = new ProductAdapter(this);
        recyclerView.setAdapter(productAdapter);
        // Products are laid out three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void getRootVipList() {
        showProgress();
        PayInterface.getProductList();
    }

    /**
     * Runs on the main thread. The first product is marked as checked before the list reaches the
     * adapter, so payVip has a selection whenever the list is non-empty. A null or empty list
     * disables the pay button and offers a retry. Both paths hide the progress shown by
     * getRootVipList.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void VipBus(List<ProductVO> data) {
        if (data != null && data.size() > 0) {
            productAdapter.setCheckedProduct(data.get(0));
            productAdapter.getCheckedProduct().setChecked(true);
            setData(data);
            payButton.setClickable(true);
        } else {
            showGetDataFail();
        }
        hideProgress();
    }

    private void setData(final List<ProductVO> datas) {
        if (productAdapter != null) {
            productAdapter.setDatas(datas);
        }
    }

    /**
     * Touches outside the dialog do not close it, and its Retry button calls getRootVipList again,
     * which shows progress and requests the list once more.
     */
    private void showGetDataFail() {
        payButton.setClickable(false);
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("初始化数据失败，请重试！")
                .setCancelable(true)
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getRootVipList();
                    }
                }).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_pay2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_btn:
                payVip();
                break;
            // The two checkboxes act as a pair: tapping either one leaves it checked and unchecks
            // the other, even when it was already checked.
            case R.id.cbAliy:
                cbAliy.setChecked(true);
                cbWechat.setChecked(false);
                break;

            case R.id.cbWechat: {
                cbWechat.setChecked(true);
                cbAliy.setChecked(false);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 支付开通会员
     */
    private void payVip() {
        // Checks run in order (network, phone format, a payment option, a selected product), and
        // the first failure stops with its own message.
        if (!NetUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!AppValidationMgr.isPhone(etPhone.getText().toString().trim())) {
            T.showShort(PayActivity.this, "请输入联系手机");
            // A bad number turns the field red; a valid one restores the normal background.
            etPhone.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_bg));
            return;
        } else {
            etPhone.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_bg));
        }

        if (!cbAliy.isChecked() && !cbWechat.isChecked()) {
            Toast.makeText(context, "请选择支付方式", Toast.LENGTH_SHORT).show();
            return;
        }

        // If both boxes were checked, cbAliy would win.
        PayTypeEnum payType = cbAliy.isChecked() ? PayTypeEnum.ALIPAY_APP : PayTypeEnum.WXPAY_APP;
        if (productAdapter != null && productAdapter.getCheckedProduct() != null) {
            PayInterface.pay(this, productAdapter.getCheckedProduct(), payType, etPhone.getText().toString().trim());
        } else {
            Toast.makeText(context, "请选择商品", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onDestroy() {
        // PayDao is given null in place of this activity before teardown.
        PayDao.getInstance().setActivity(null);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out. It is used for failure messages
     * too, so the caller always receives RESULT_OK once a result dialog is closed.
     */
    private void showPaySuccessDialog(String title, String msg) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void payEvent(PayEvent payEvent) {
        if (payEvent.isSucceed()) {
            getOrderStatus(payEvent.getOrderNo());
        } else {
            Toast.makeText(context, payEvent.getMsg(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 获取支付结果
     *
     * @param payResultEvent
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void payResultEvent(PayResultEvent payResultEvent) {
        // Hides the progress dialog opened by getOrderStatus; a null event is reported as a sync
        // failure.
        hideProgress();
        if (payResultEvent != null) {
            if (payResultEvent.isSuccess()) {
                showPaySuccessDialog("提示", "开通成功");
            } else {
                showPaySuccessDialog("提示", payResultEvent.getResult());
            }
        } else {
            showPaySuccessDialog("提示", "数据同步失败，请重新登录或联系客服");
        }
    }

    /**
     * 订单异步处理
     *
     * @param orderNo
     */
    private void getOrderStatus(final String orderNo) {
        showProgress("温馨提示", "正在同步支付数据,请稍后...", false);
        // The flag is set before the worker starts, so the loop's first check passes.
        shouldLoading.set(true);
        AppExecutors.runNetworkIO(() -> {
            CommonApiService service = HttpUtils.getInstance().getService(CommonApiService.class);
            // 订单未完成时每3秒请求一次
            while (shouldLoading.get()) {
                DataResponse<OrderVO> orderVOResponse = service.orderStatus(new OrderStatusDto(orderNo));
                if (orderVOResponse.success()) {
                    switch (orderVOResponse.getData().getPayStatus()) {
                        case PENDING: {
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        case PAID: {
                            // Cleared first, so the loop ends after this pass whether or not the
                            // feature refresh succeeds.
                            shouldLoading.set(false);
                            //更新登录信息
                            DataResponse<List<UserFeatureVO>> response = service.userFeatures(new BaseDto());
                            if (response.success()) {
                                // The refreshed feature list is written back into the cached
                                // LoginVO, so later reads of the login data include the new
                                // membership.
                                LoginVO loginVO = CacheUtils.getLoginData();
                                loginVO.setUserFeatures(response.getData());
                                CacheUtils.setLoginData(loginVO);
                                EventBus.getDefault().post(new PayResultEvent().setSuccess(true));
                            } else {
                                EventBus.getDefault().post(new PayResultEvent().setSuccess(false).setResult("支付成功,获取信息出错,请重启软件"));
                            }
                            break;
                        }
                        case REFUNDED: {
                            shouldLoading.set(false);
                            EventBus.getDefault().post(new PayResultEvent().setSuccess(false).setResult("已退款"));
                            break;
                        }
                        case CLOSED: {
                            shouldLoading.set(false);
                            EventBus.getDefault().post(new PayResultEvent().setSuccess(false).setResult("交易已关闭"));
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
            }
        });
    }
}

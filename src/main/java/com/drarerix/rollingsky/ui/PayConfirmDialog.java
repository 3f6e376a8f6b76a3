/*
 * Decides how an in-game product is paid for: through an SMS agent, a third-party agent, or a
 * dialog that lets the user pick. payShopping is the entry point and reads PayAgentHolder's
 * support flags and the SMS agent. From these it shows this dialog, calls payThird or calls
 * payDuanxin on the UI thread. The dialog sets its button visibility from the same flags and a
 * 3000 price limit. A pay button calls the matching static method and dismisses; closing or any
 * key reports code 200 for the product through NativeUtil.callPayCallback. Both pay methods need a
 * network connection and report problems by toast.
 */
package com.drarerix.rollingsky.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarerix.rollingsky.R;
import com.drarerix.rollingsky.ipl.IplPayCallback;
import com.drarerix.rollingsky.pay.AbsPayAgentHolder;
import com.drarerix.rollingsky.pay.PayAgent;
import com.drarerix.rollingsky.pay.PayAgentHolder;
import com.drarerix.rollingsky.pay.ProductInfo;
import com.drarerix.rollingsky.util.CommonUtil;
import com.drarerix.rollingsky.util.NativeUtil;
import com.drarerix.rollingsky.util.NetUtil;
import com.drarerix.rollingsky.util.Settings;

/**
 * 调用三方支付代码
 */
public class PayConfirmDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private LinearLayout mBtnOther;
    private Button mBtnDuanxin;
    private ImageView mImgClose;
    private Button mBtnOnlyDX;
    private LinearLayout mBtnOnlyTH;
    private TextView mTvCount;
    private TextView mTvnum;
    private int mNum;
    private TextView mTvTitle;
    private String mProductId;
    /**
     * Passed through to payThird and payDuanxin on click.
     */
    private int mScene;


    public PayConfirmDialog(Activity context, String productId, int scene) {
        super(context, R.style.dialog);
        mContext = context;
        mProductId = productId;
        mScene = scene;
        getWindow().getDecorView().getRootView().setBackgroundResource(android.R.color.transparent);
        // The layout must be set before findViewByIds, and views must be found before initData
        // attaches listeners and initViews sets their visibility.
        setContentView(R.layout.dialog_payconfirm);

        // Touching outside does not close the dialog, so the close image, a pay button or a key
        // press must end it.
        setCanceledOnTouchOutside(false);

        findViewByIds();
        initData();
        initViews();
    }

    public static  void startPayConfirmDialog(final Activity context, final String productId, final int scene){
        Dialog dialog = new PayConfirmDialog(context, productId,scene);
        dialog.show();
    }

    private void findViewByIds() {
        mBtnOther = findViewById(R.id.payconfirm_btn_payother);
        mBtnDuanxin = findViewById(R.id.payconfirm_btn_payduanxin);
        mImgClose = findViewById(R.id.payconfirm_img_close);

        mBtnOnlyDX = findViewById(R.id.payconfirm_btn_payonlayduanxin);
        mBtnOnlyTH = findViewById(R.id.payconfirm_btn_payonlaythird);
        mTvTitle = findViewById(R.id.payconfirm_tv_title);
        mTvCount = findViewById(R.id.payconfirm_tv_count);
        mTvnum = findViewById(R.id.payconfirm_tv_num);

        // Each comparison starts from the fixed string "vivo", so none of the three matches and
        // both views keep their layout visibility.
        if("vivo".toLowerCase().equals("yingyongbao")|| "vivo".toLowerCase().equals("txphone")||"vivo".toLowerCase().equals("qqbrowser")){
            findViewById(R.id.payconfirm_btn_payonlaythird).setVisibility(View.GONE);
            findViewById(R.id.payconfirm_btn_payother_zfb).setVisibility(View.GONE);
        }


    }

    private void initData() {
        mBtnOther.setOnClickListener(this);
        mBtnDuanxin.setOnClickListener(this);
        mImgClose.setOnClickListener(this);
        mBtnOnlyDX.setOnClickListener(this);
        mBtnOnlyTH.setOnClickListener(this);
    }

    private void initViews() {
        // Product info comes first from the third-party agent and falls back to the SMS agent only
        // when that yields nothing.
        AbsPayAgentHolder holder = PayAgentHolder.createInstance();
        boolean isSupportThirdPartyPay = PayAgentHolder.isSupportThirdPartyPay();
        boolean isSupportMobilePay = PayAgentHolder.isSupportMobilePay();
        PayAgent SMSPay = holder.getSMSPay();
        PayAgent thirdPartyPay = holder.getThirdPartyPay();
        ProductInfo productInfo = null;
        if(thirdPartyPay != null){
            productInfo = thirdPartyPay.getProductInfo(mProductId);
        }
        if(productInfo == null && SMSPay != null){
            productInfo = SMSPay.getProductInfo(mProductId);
        }

        if (productInfo != null) {

            // With product info found, the price and title are shown and the row holding mTvnum is
            // hidden. That row's parent must be a RelativeLayout, or the cast throws.
            mTvCount.setText(productInfo.getmPriceInfo());
            mTvTitle.setText("购买" + productInfo.getTitle());
            ((RelativeLayout) mTvnum.getParent()).setVisibility(View.GONE);
        }

        // With third-party pay, the two-choice pair (other plus SMS) shows only if mobile pay is
        // supported, an SMS agent exists and the price amount is at most 3000. Otherwise only the
        // third-party button shows. Example: 2000 shows both choices, 5000 shows third-party only.
        if (isSupportThirdPartyPay) {

            if (isSupportMobilePay && SMSPay != null && productInfo != null && productInfo.getPriceAmount() <= 3000) {
                mBtnOther.setVisibility(View.VISIBLE);
                mBtnDuanxin.setVisibility(View.VISIBLE);
                mBtnOnlyTH.setVisibility(View.GONE);
                mBtnOnlyDX.setVisibility(View.GONE);
            } else {
                mBtnOnlyDX.setVisibility(View.GONE);
                mBtnOnlyTH.setVisibility(View.VISIBLE);
                mBtnOther.setVisibility(View.GONE);
                mBtnDuanxin.setVisibility(View.GONE);
            }
        } else if (isSupportMobilePay && SMSPay != null) {
            mBtnOnlyDX.setVisibility(View.VISIBLE);
            mBtnOnlyTH.setVisibility(View.GONE);
            mBtnOther.setVisibility(View.GONE);
            mBtnDuanxin.setVisibility(View.GONE);

        } else if (isSupportMobilePay == false && SMSPay != null) {
            mBtnOnlyDX.setVisibility(View.VISIBLE);
            mBtnOnlyTH.setVisibility(View.GONE);
            mBtnOther.setVisibility(View.GONE);
            mBtnDuanxin.setVisibility(View.GONE);
        } else {
            // With no agent, the buttons keep their layout visibility and only a toast explains
            // it.
            CommonUtil.showToast(mContext, mContext.getString(R.string.no_pay_service));
        }
    }


    @Override
    public void onClick(View v) {
        // Both SMS button ids lead to payDuanxin and both third-party ids lead to payThird. The
        // agent is fetched again from PayAgentHolder at click time, and the dialog dismisses after
        // the pay call starts.
        switch (v.getId()) {
            case R.id.payconfirm_btn_payonlayduanxin:
            case R.id.payconfirm_btn_payduanxin:
                payDuanxin(mProductId, mContext, PayAgentHolder.createInstance().getSMSPay(),mScene);
                dismiss();
                break;
            case R.id.payconfirm_btn_payonlaythird:
            case R.id.payconfirm_btn_payother:
                payThird(mProductId, mContext, PayAgentHolder.createInstance().getThirdPartyPay(),mScene);
                dismiss();
                break;


            case R.id.payconfirm_img_close:
                // Reports code 200 for this product to the native callback before closing, as the
                // key handler also does.
                NativeUtil.getInstance().callPayCallback(mProductId, 200);
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press, not only Back, reports code 200 before the default handling runs, so
        // one dialog can report more than once.
        NativeUtil.getInstance().callPayCallback(mProductId, 200);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
    }

    public static void reportNeiGou(int scene,int action){
        // For scene 3 and action 1 this builds "scenes=3&action=1" and reports it under a fixed
        // event name.
        String params = "scenes=" + scene + "&action=" + action;
        NativeUtil.getInstance().reportInfoc("rollingsky_games_neigou", params, true);
    }


    /**
     * 设置购买流程
     * @param productid  商品产品
     * @param context    当前环境
     * @param scene      场景
     */

    public static void payShopping(final String productid, final Activity context, final int scene) {


        // Chooses the payment path. With third-party pay, the dialog opens when an SMS product
        // exists, otherwise third-party pay runs directly. Without it, SMS pay runs directly
        // within the 3000 limit. If neither applies, a toast is shown.
        AbsPayAgentHolder holder = PayAgentHolder.createInstance();
        final boolean isSupportThirdPartyPay = PayAgentHolder.isSupportThirdPartyPay();
        final boolean isSupportMobilePay = PayAgentHolder.isSupportMobilePay();
        final PayAgent SMSPay = holder.getSMSPay();

        if (isSupportThirdPartyPay) { //支持三方支付情况

            // SMSPay must return product info for productid. A raw id of "-1" counts as no SMS
            // product and routes to third-party only.
            if (isSupportMobilePay && SMSPay != null && !TextUtils.equals(SMSPay.getProductInfo(productid).getRawProductId(), "-1")) {  //支持可支付短信

                // The dialog is built on the UI thread because payShopping's caller may be on
                // another thread.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {            //弹出支付确认对话框
                        Settings.getNetUuid();

                        startPayConfirmDialog(context,productid, scene);
                    }
                });

            } else {      //仅第三方支付

                // The third-party agent is fetched on the calling thread and captured by the
                // Runnable, and payThird still handles a null agent.
                PayAgent OtherPayAgent = PayAgentHolder.createInstance().getThirdPartyPay();
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        payThird(productid, context, OtherPayAgent, scene);
                    }
                });

            }

        } else if (isSupportMobilePay && SMSPay != null) {  //支持可支付短信

            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The SMS-only path enforces the limit itself: an amount of 3000 pays, and
                    // 3001 shows the over-limit toast.
                    if (SMSPay.getProductInfo(productid).getPriceAmount() <= 3000) {
                        payDuanxin(productid, context, SMSPay, scene);
                    } else {
                        Toast.makeText(context, "道具额度已超短信支付限额（¥30),支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });


        } else {  //没有支付服务
            // Unlike the other branches, this toast is issued on the calling thread rather than
            // through runOnUiThread.
            CommonUtil.showToast(context, context.getString(R.string.no_pay_service));
        }


    }

    /**
     * 第三方支付方式调起
     * @param productId   商品id
     * @param context       当前环境
     * @param payAgent      支付工具
     * @param scenes        场景
     */
    public static void payThird(final String productId, Context context, PayAgent payAgent, int scenes) {
        //支持第三方支付
        if (NetUtil.isNetworkAvailable(context)) {
            // Network is checked before the agent. The IplPayCallback is built with the product id
            // and receives the payment result.
            if (payAgent != null) {
                payAgent.pay(productId, 0, new IplPayCallback(productId));
            } else {
                CommonUtil.showToast(context, context.getString(R.string.no_pay_service));
            }

        } else {
            CommonUtil.showToast(context, context.getString(R.string.nonetwork));
        }

    }

    /**
     * 短信支付方式调起
     * @param productId   商品id
     * @param context       当前环境
     * @param payAgent      支付工具
     * @param scenes        场景
     */
    public static void payDuanxin(String productId, Context context, PayAgent payAgent, int scenes) {


        if (NetUtil.isNetworkAvailable(context)) {
            // For the telecom flavor, a SIM must be present and its operator must equal the
            // current flavor; otherwise a toast is shown and nothing is paid. Example: no SIM
            // gives the nosim toast.
            if (CommonUtil.isFlavorTelecom()) {//电信渠道特殊处理：需插有sim卡且sim卡运营商与当前渠道匹配
                String operator = CommonUtil.getSimOperator();
                if (TextUtils.isEmpty(operator)) {//手机未插卡
                    CommonUtil.showToast(context, context.getString(R.string.nosim));
                    return;
                }
                if (!TextUtils.equals(CommonUtil.getCurrentFLAVOR(), operator)) {//sim卡运营商与当前游戏计费点不匹配
                    CommonUtil.showToast(context, context.getString(R.string.simnomatch));
                    return;
                }
            }
            // Reached only with a network connection and, for the telecom flavor, a matching SIM;
            // the same pay call as payThird follows.
            if (payAgent != null) {
                payAgent.pay(productId, 0, new IplPayCallback(productId));
            } else {
                CommonUtil.showToast(context, context.getString(R.string.no_pay_service));
            }
        } else {
            CommonUtil.showToast(context, context.getString(R.string.nonetwork));
        }

    }

}

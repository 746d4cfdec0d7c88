/*
 * Exposes methods that JavaScript in a product-detail WebView page can call through
 * @JavascriptInterface. Most of them turn the page's argument into an Intent extra and start a
 * screen from the host activity. Collecting and requesting distribution go through
 * ProductPresenter with the stored user token. When those calls succeed, the page is told the
 * result by loading a javascript: URL into the same WebView.
 */
package me.galrivel.abyty.viewutils.jsObject;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.presenter.ProductPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_LocalActivity;
import me.galrivel.abyty.viewutils.activity.ImagesScanActivity;
import me.galrivel.abyty.viewutils.activity.Product_HasDistributionGroupLogActivity;
import me.galrivel.abyty.viewutils.activity.Product_PriceEditActivity;
import me.galrivel.abyty.viewutils.activity.Product_ReadGroupLogActivity;

/**
 * The view, the activity and the Toast helper used below come from BaseJsObject through the
 * constructor call.
 */
public class ProductDescJsObject extends BaseJsObject {
    public ProductDescJsObject(WebView view, Activity activity) {
        super(view, activity);
    }

    @JavascriptInterface
    public void scanReadLog(String productId) {
        Intent intent = new Intent(this.activity, Product_ReadGroupLogActivity.class);
        intent.putExtra(Product_ReadGroupLogActivity.PROID_KEY, productId);
        this.activity.startActivity(intent);
    }

    @JavascriptInterface
    public void scanDistributeLog(String productId) {
        Intent intent = new Intent(this.activity, Product_HasDistributionGroupLogActivity.class);
        intent.putExtra(Product_HasDistributionGroupLogActivity.PROID_KEY, productId);
        this.activity.startActivity(intent);
    }

    /**
     * Opens the dialer with the number filled in but does not place the call, so no call
     * permission is involved.
     */
    @JavascriptInterface
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        String pn=null;
        try {
            // The page's string is passed through SecureAES.desEncrypt with a fixed key, and its
            // result, not the raw argument, goes into the tel: URI; if that call throws, the stack
            // trace is printed and the dialer still opens.
            pn = SecureAES.desEncrypt("YOUR_AES_KEY_HERE",phoneNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri data = Uri.parse(String.format("tel:%s",pn));
        intent.setData(data);
        this.activity.startActivity(intent);
    }

    @JavascriptInterface
    public void showCpPages(String cpId) {
        Intent intent = new Intent(this.activity, CompanyHomePage_LocalActivity.class);
        intent.putExtra(CompanyHomePage_LocalActivity.USER_ID_KEY,cpId);
        this.activity.startActivity(intent);
    }

    /**
     * collectState is the state being requested: "1" leads to the "added to favourites" toast and
     * "0" to the "removed" toast. For example, collectState "1" succeeds, the toast confirms the
     * add, and the page receives _fSetCollectState('0'), the value to send on its next toggle.
     */
    @JavascriptInterface
    public void productCollect(String produceId,String collectState) {
        new ProductPresenter().collectedProduct(new IViewBase<String>() {
            @Override
            public void OnSuccess(String t) {
                String state;
                if("1".equals(collectState)){
                    state="0";
                    Toast("已加入收藏");
                }else{
                    state="1";
                    Toast("已取消收藏");
                }
                // Quotes the state as a JavaScript string literal; this is safe only because state
                // is always "0" or "1".
                view.loadUrl("javascript:_fSetCollectState('"+state+"')");
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
            }
        },AppContext.getInstance().getUser_token(), collectState,produceId);
    }

    @JavascriptInterface
    public void applyDistribute(String productId){
        new ProductPresenter().applyDistribution(new IViewBase<String>() {
            @Override
            public void OnSuccess(String t) {
                Toast("申请已发出，请等待对方同意！");
                // Calls a page function with no arguments so the page can update its
                // distribution-request display after the presenter reports success.
                view.loadUrl("javascript:_fSetDistState()");
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
            }
        },AppContext.getInstance().getUser_token(),productId);
    }

    @JavascriptInterface
    public void scanPhoto(String imgPath,int startPosition){
        // The list always holds exactly one path, and startPosition is forwarded unchanged under
        // the "location" key.
        List<String> imgList=new ArrayList<String>();
        imgList.add(imgPath);
        Intent intent = new Intent(this.activity, ImagesScanActivity.class);
        // The cast makes putExtra pick its Serializable overload for the list.
        intent.putExtra(ImagesScanActivity.PARAM_PHOTOLIST,(Serializable) imgList);
        intent.putExtra("location",startPosition);
        this.activity.startActivity(intent);
    }

    @JavascriptInterface
    public void productEdit(String productId){
        Intent intent = new Intent(this.activity, Product_PriceEditActivity.class);
        intent.putExtra(Product_PriceEditActivity.PRODUCT_ID_KEY, productId);
        this.activity.startActivity(intent);
    }

    @JavascriptInterface
    public void showScanQRCodePage() {

    }


}

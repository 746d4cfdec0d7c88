/*
 * Bridges a WebView page to native Android screens: page script calls the @JavascriptInterface
 * methods with string arguments, and each one either starts an activity with those values as
 * Intent extras, or asks a presenter for data whose IViewBase callback opens a chat, dialog, image
 * library or toast and may call back into the page through view.loadUrl("javascript:...").
 * Asynchronous lookups are bracketed by showProgressDialog before the request and
 * cancelProgressDialog in both OnSuccess and OnFailed. Hotel price dialogs share state with a
 * broadcast receiver: showDetailDialog stores dialogView, the registerBroadcast listener updates
 * it and sets isPrice, and the dialog's close handler reads isPrice to decide whether the page
 * reloads. The host needs to call registerHideListener before showPriceDialog, and should pair
 * each register call for a receiver with its unRegister counterpart.
 */
package me.galrivel.abyty.viewutils.jsObject;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;

import io.rong.imkit.RongIM;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.data.model.ImageBaseModel;
import me.galrivel.abyty.data.model.Price_HotelModel;
import me.galrivel.abyty.data.model.Price_SceniclModel;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.data.model.RoomModel;
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.data.model.hotel.ImageInfo;
import me.galrivel.abyty.data.model.hotel.NcHotelOrderModel;
import me.galrivel.abyty.data.model.hotel.NcHotelPriceModel;
import me.galrivel.abyty.data.model.hotel.NcHotelRoomModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.presenter.HotelPresenter;
import me.galrivel.abyty.presenter.NcHotelPrsenter;
import me.galrivel.abyty.presenter.ProInfoLittlePresenter;
import me.galrivel.abyty.presenter.ProductPresenter;
import me.galrivel.abyty.presenter.ScenicPresenter;
import me.galrivel.abyty.presenter.User_CpBasicInfoPresenter;
import me.galrivel.abyty.rong.RongCloudEvent;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.Collect_ProductUserActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_EditActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_LocalActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomepage_HotelActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomepage_ScenicActivity;
import me.galrivel.abyty.viewutils.activity.HotelImageLibraryActivity;
import me.galrivel.abyty.viewutils.activity.ImagesScanActivity;
import me.galrivel.abyty.viewutils.activity.Product_PriceEditActivity;
import me.galrivel.abyty.viewutils.activity.Product_ReadGroupLogActivity;
import me.galrivel.abyty.viewutils.activity.Scenic_PriceEditActivity;
import me.galrivel.abyty.viewutils.activity.WebViewActivity;
import me.galrivel.abyty.viewutils.activity.hotel.NcHotel_OrderWrite_AbroundActivity;
import me.galrivel.abyty.viewutils.broadcastreceiver.HotelChangePriceReceive;
import me.galrivel.abyty.viewutils.broadcastreceiver.ScenicChangePriceReceive;
import me.galrivel.abyty.viewutils.control.ncHotel.NCHotel_RoomDetialDialogView;
import me.galrivel.abyty.viewutils.control.ncHotel.PriceDetail_HotelDialogView;
import me.galrivel.abyty.viewutils.dialog.ConfixInfolDialog;
import me.galrivel.abyty.viewutils.dialog.Hotel_PriceDetailDialogView;
import me.galrivel.abyty.viewutils.dialog.WarningInfoDialog;
import me.galrivel.abyty.viewutils.popwindow.PopwindowBaseView;
import me.galrivel.abyty.viewutils.utils.ToastCommom;
import me.galrivel.abyty.viewutils.utils.ToastUtils;

public class AllMethodDefineJsObject extends ProductDescJsObject {
    /**
     * Same WebView that is handed to super; the callbacks below call loadUrl on view rather than
     * on this field.
     */
    WebView webView;
    /**
     * Single presenter reused for room detail, room deletion and hotel collecting; the other
     * lookups build a new presenter on each call.
     */
    HotelPresenter presenter;
    ToastCommom toastCommom;
    /**
     * Set to true by the hotel price-change listener and read when a price dialog is closed; this
     * class only ever sets it to true, so after the first change every later close reloads the
     * page.
     */
    public boolean isPrice;
    /**
     * Null until registerHideListener runs; showDetailDialog calls onHide on it without a check.
     */
    OnHideListener hideListener;
    Gson gson;
    /**
     * Most recent hotel price dialog view, written by showDetailDialog and used by the broadcast
     * listener and hideOperate.
     */
    Hotel_PriceDetailDialogView dialogView;
    /**
     * Static, so it is shared by every instance; a later registerBroadcast replaces the reference,
     * and unRegisterReceiver on any instance then unregisters only that latest receiver.
     */
    static HotelChangePriceReceive hotelReceivew;
    /**
     * Per-instance scenic receiver, set by registerScenicBroadcast and unregistered by
     * unRegisterScenicReceiver.
     */
    ScenicChangePriceReceive scenicReceivew;

    /**
     * The Activity goes to the superclass, which supplies the activity and view used throughout;
     * Gson is created once here and reused to quote callback arguments and to parse JSON sent by
     * the page.
     */
    public AllMethodDefineJsObject(WebView view, Activity activity) {
        super(view, activity);
        this.webView = view;
        presenter = new HotelPresenter();
        toastCommom = new ToastCommom(activity);
        gson = new Gson();
    }

    @JavascriptInterface
    public void goPerfectInfo() {
        Intent intent = new Intent(activity, CompanyHomePage_EditActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens the read-log screen for one product, passing productId under the screen's PROID_KEY.
     */
    @JavascriptInterface
    public void scanReadLog(String productId) {
        Intent intent = new Intent(activity, Product_ReadGroupLogActivity.class);
        intent.putExtra(Product_ReadGroupLogActivity.PROID_KEY, productId);
        activity.startActivity(intent);
    }

    /**
     * productId and type are forwarded unchanged as two extras; no check is made on either value
     * here.
     */
    @JavascriptInterface
    public void showCollectUserPages(String productId, String type) {
        Intent intent = new Intent(activity, Collect_ProductUserActivity.class);
        intent.putExtra(Collect_ProductUserActivity.PROID_KEY, productId);
        intent.putExtra(Collect_ProductUserActivity.PROTYPE_KEY, type);
        activity.startActivity(intent);
    }

    /**
     * phoneNum arrives in encoded form and is passed through SecureAES.desEncrypt with a fixed key
     * string before it is shown.
     */
    @JavascriptInterface
    public void callPhone(String phoneNum) {
        try {
            final String pn = SecureAES.desEncrypt("AES_KEY_16_CHARS", phoneNum);
            // Bridge methods run on a WebView background thread, so the dialog is built on the UI
            // thread; if decoding throws, the exception is only printed and no dialog appears.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showCallDialog(pn);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showCpPages(String cpId) {
        Intent intent = new Intent(activity, CompanyHomePage_LocalActivity.class);
        intent.putExtra(CompanyHomePage_LocalActivity.USER_ID_KEY, cpId);
        activity.startActivity(intent);
    }

    /**
     * collectState "1" shows the added-to-favorites toast and any other value shows the removed
     * toast; the presenter receives the state before the product id.
     */
    @JavascriptInterface
    public void productCollect(String produceId, String collectState) {
        new ProductPresenter().collectedProduct(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {
                if ("1".equals(collectState)) {
                    Toast("已加入收藏");
                } else {
                    Toast("已取消收藏");
                }
                // gson.toJson turns the state into a quoted, escaped JavaScript string, so "1"
                // produces _fSetCollectState("1") and the page receives the same value it sent.
                view.loadUrl("javascript:_fSetCollectState(" + gson.toJson(collectState) + ")");
            }

            @Override
            public void OnFailed(String message) {
                Toast(message);
            }
        }, AppContext.getInstance().getUser_token(), collectState, produceId);
    }

    /**
     * Wraps the single path in a list, so the image screen always gets one entry at index 0;
     * startPosition is passed through unchanged under "location".
     */
    @JavascriptInterface
    public void scanPhoto(String imgPath, int startPosition) {
        List<String> imgList = new ArrayList<>();
        imgList.add(imgPath);
        Intent intent = new Intent(activity, ImagesScanActivity.class);
        intent.putExtra(ImagesScanActivity.PARAM_PHOTOLIST, (Serializable) imgList);
        intent.putExtra("location", startPosition);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void productEdit(String productId) {
        Intent intent = new Intent(activity, Product_PriceEditActivity.class);
        intent.putExtra(Product_PriceEditActivity.PRODUCT_ID_KEY, productId);
        activity.startActivity(intent);
    }

    /**
     * Opens url in the in-app WebViewActivity with no title extra, unlike readTrafficDetail and
     * readSpots.
     */
    @JavascriptInterface
    public void productPrice(String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(WebViewActivity.URL_KEY, url);
        activity.startActivity(intent);
    }

    /**
     * proType picks the lookup: "pro" for a line product, "hotel" and "ticket" for hotel and
     * scenic data; any other value does nothing, and only the "pro" branch uses cpName.
     */
    @JavascriptInterface
    public void im(String userId, String proId, String cpName, String cpId, String proType, String userFace) {
        switch (proType) {
            case "pro":
                getLineInfo(userId, cpName, proId);
                break;
            case "hotel":
                getHotelInfo(userId, proId, false);
                break;
            case "ticket":
                getScenicInfo(userId, proId, false);
                break;
        }
    }

    /**
     * 询问产品信息
     */
    @JavascriptInterface
    public void enquiry(String userId, String proId, String cpName, String proType) {
        // "hotel" and "ticket" reuse the shared helpers with askPrice true and return; every other
        // type, "pro" included, falls through to the line-product enquiry below.
        switch (proType) {
            case "hotel":
                getHotelInfo(userId, proId, true);
                return;
            case "ticket":
                getScenicInfo(userId, proId, true);
                return;
        }
        showProgressDialog("正在发起会话...");
        new ProInfoLittlePresenter().getLineInfo(new IViewBase<ProductModel>() {
            @Override
            public void OnSuccess(ProductModel productModel) {
                cancelProgressDialog();
                // The model is flagged before it is handed to sendAskPriceLineMessage, which is
                // what distinguishes this path from getLineInfo.
                productModel.setAskPrcie(true);
                // The enquiry message is sent first, and then the private chat with userId opens,
                // titled with cpName.
                RongCloudEvent.getInstance().sendAskPriceLineMessage(userId, productModel, cpName);
                RongIM.getInstance().startPrivateChat(activity, userId, cpName);
            }

            @Override
            public void OnFailed(String message) {
                cancelProgressDialog();
                ToastUtils.getInstance(activity).showError("获取信息失败!" + message);
            }
        }, AppContext.getInstance().getUser_token(), proId);
    }

    /**
     * Same lookup as the enquiry path in enquiry, but without the ask flag and sent through
     * sendProductMessage; used when im is called with "pro".
     */
    private void getLineInfo(final String userId, final String cpName, String proId) {
        showProgressDialog("正在发起会话...");
        new ProInfoLittlePresenter().getLineInfo(new IViewBase<ProductModel>() {
            @Override
            public void OnSuccess(ProductModel productModel) {
                cancelProgressDialog();
                RongCloudEvent.getInstance().sendProductMessage(userId, productModel, cpName);
                RongIM.getInstance().startPrivateChat(activity, userId, cpName);
            }

            @Override
            public void OnFailed(String message) {
                cancelProgressDialog();
                ToastUtils.getInstance(activity).showError("获取信息失败!" + message);
            }
        }, AppContext.getInstance().getUser_token(), proId);
    }

    /**
     * askPrice chooses between sendAskPriceHotelMessage and sendHotelMessage; the chat title is
     * the hotel name from the fetched model, not a value sent by the page.
     */
    private void getHotelInfo(final String userId, String proId, final boolean askPrice) {
        showProgressDialog("正在发起会话...");
        new ProInfoLittlePresenter().getHotelInfo(new IViewBase<HotelModel>() {
            @Override
            public void OnSuccess(HotelModel hotelModel) {
                cancelProgressDialog();
                // Here the chat is opened before the message is sent, while getScenicInfo sends
                // first and opens the chat afterwards.
                RongIM.getInstance().startPrivateChat(activity, userId, hotelModel.gethName());
                if (askPrice) {
                    RongCloudEvent.getInstance().sendAskPriceHotelMessage(userId, hotelModel, hotelModel.gethName());
                } else {
                    RongCloudEvent.getInstance().sendHotelMessage(userId, hotelModel, hotelModel.gethName());
                }
            }

            @Override
            public void OnFailed(String message) {
                cancelProgressDialog();
                ToastUtils.getInstance(activity).showError("获取信息失败!" + message);
            }
        }, AppContext.getInstance().getUser_token(), proId);
    }

    /**
     * Scenic counterpart of getHotelInfo: askPrice chooses the message kind and the scenic name
     * from the fetched model becomes the chat title.
     */
    private void getScenicInfo(final String userId, String proId, final boolean askPrice) {
        showProgressDialog("正在发起会话...");
        new ProInfoLittlePresenter().getScenicInfo(new IViewBase<ScenicModel>() {
            @Override
            public void OnSuccess(ScenicModel scenicModel) {
                cancelProgressDialog();
                if (askPrice) {
                    RongCloudEvent.getInstance().sendAskPriceScenicMessage(userId, scenicModel, scenicModel.getsName());
                } else {
                    RongCloudEvent.getInstance().sendScenicMessage(userId, scenicModel, scenicModel.getsName());
                }
                RongIM.getInstance().startPrivateChat(activity, userId, scenicModel.getsName());
            }

            @Override
            public void OnFailed(String message) {
                cancelProgressDialog();
                ToastUtils.getInstance(activity).showError("获取信息失败!" + message);
            }
        }, AppContext.getInstance().getUser_token(), proId);
    }


    /**
     * 查看图库
     */
    @JavascriptInterface
    public void scanHotelPhoto(String hId, String proType) {
        // "hotel" and "scenic" load galleries through the app's own presenters, and "thirdHotel"
        // loads one through NcHotelPrsenter; an unknown type only calls cancelProgressDialog,
        // since no progress dialog was started here.
        switch (proType) {
            case "hotel":
                getHotelImgList(hId);
                break;
            case "scenic":
                getScenicImgList(hId);
                break;
            case "thirdHotel":
                getHotelImg(hId);
                break;
            default:
                cancelProgressDialog();
                break;
        }

    }

    /**
     * Passes the presenter's list straight to the gallery as a Serializable extra with a
     * hotel-album title; on failure the message goes to a toast.
     */
    public void getHotelImgList(String hId) {
        showProgressDialog("正在调起酒店图库...");
        new HotelPresenter().getHotelImag(new IViewBase<List<ImageBaseModel>>() {
            @Override
            public void OnSuccess(List<ImageBaseModel> t) {
                cancelProgressDialog();
                Intent intent = new Intent(activity, HotelImageLibraryActivity.class);
                intent.putExtra(HotelImageLibraryActivity.IMAGE_UID, (Serializable) t);
                intent.putExtra(HotelImageLibraryActivity.TITLE_NAME, "酒店相册");
                activity.startActivity(intent);
            }

            @Override
            public void OnFailed(String message) {
                cancelProgressDialog();
                Toast(message);
            }
        }, AppContext.getInstance().getUser_token(), hId);

    }

    /**
     * 打开详情页面
     */
    @JavascriptInterface
    public void readFacNameDetail(String detailUrl) {
        // Opens detailUrl in WebViewActivity without a title extra.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(WebViewActivity.URL_KEY, detailUrl);
        activity.startActivity(intent);
    }

    /**
     * The %S conversion upper-cases its argument, so a digit-only number appears unchanged while
     * letters would be capitalized, for example "abc" would show as "ABC".
     */
    private void showCallDialog(final String phone) {
        WarningInfoDialog.Builder builder = new WarningInfoDialog.Builder(activity);
        builder.setTitle(String.format("%S\n接通后!请向对方说明自己是乐途途同业认证用户", phone));
        builder.setBigTitle("乐途途友情提示");
        builder.setPositiveButton("直接拨打", new WarningInfoDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Fetches the company's profile first, because the homepage screen to open depends on its
     * business type.
     */
    @JavascriptInterface
    public void readCpHomePage(final String cpId) {
        showProgressDialog("正在加载主页信息...");
        new User_CpBasicInfoPresenter().getCpUserInfoById(new IViewBase<UserRegisterModel>() {
            @Override
            public void OnSuccess(UserRegisterModel registerModel) {
                cancelProgressDialog();
                // Type "40" opens the hotel homepage and "50" the scenic homepage, both keyed by
                // cpId; any other type opens nothing, and a failed lookup only closes the progress
                // dialog without a message.
                switch (registerModel.getCpBtype()) {
                    case "40":
                        Intent intent = new Intent(activity, CompanyHomepage_HotelActivity.class);
                        intent.putExtra(CompanyHomepage_HotelActivity.USER_ID_KEY, cpId);
                        activity.startActivity(intent);
                        break;
                    case "50":
                        Intent intent_scenic = new Intent(activity, CompanyHomepage_ScenicActivity.class);
                        intent_scenic.putExtra(CompanyHomepage_ScenicActivity.USER_ID_KEY, cpId);
                        activity.startActivity(intent_scenic);
                        break;
                }
            }

            @Override
            public void OnFailed(String message) {
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), cpId);
    }

    /**
     * The confirmation dialog has to be built on the UI thread, since bridge calls arrive on a
     * background thread.
     */
    @JavascriptInterface
    public void deleteRoomType(final String hId, final String rId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDeleteDialog(hId, rId);
            }
        });

    }

    /**
     * Nothing is deleted until the user confirms; the dialog is dismissed before the request, and
     * on success the server's message is toasted and the page runs refreshDetail to reload.
     */
    public void showDeleteDialog(final String hId, final String rId) {
        ConfixInfolDialog.Builder builder = new ConfixInfolDialog.Builder(activity);
        builder.setTitle("您确定删除此房源吗？");
        builder.setPositiveButton("立即删除", new ConfixInfolDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Uses the shared presenter with hId and rId; a failure only shows the server
                // message with the refuse icon.
                presenter.deleteHotelTypeHourse(new IViewBase<String>() {
                    @Override
                    public void OnSuccess(String s) {
                        toastCommom.toastShow(s, R.drawable.ico_refund_success);
                        view.loadUrl("javascript:refreshDetail()");
                    }

                    @Override
                    public void OnFailed(String message) {
                        toastCommom.toastShow(message, R.drawable.ico_refuse);
                    }
                }, AppContext.getInstance().getUser_token(), hId, rId);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public void registerHideListener(OnHideListener hideListener) {
        this.hideListener = hideListener;
    }

    /**
     * Callback for the host, run in showDetailDialog just before each room price dialog is built.
     */
    public interface OnHideListener {
        void onHide();
    }

    /**
     * pId and rId select the room; on success showDetailDialog opens the price dialog, and on
     * failure the message goes to a toast.
     */
    @JavascriptInterface
    public void showPriceDialog(String pId, String rId) {
        showProgressDialog("正在获取房间详情...");
        presenter.getRoomDetail(new IViewBase<RoomModel>() {
            @Override
            public void OnSuccess(RoomModel roomModel) {
                cancelProgressDialog();
                showDetailDialog(roomModel);
            }

            @Override
            public void OnFailed(String message) {
                cancelProgressDialog();
                Toast(message);
            }
        }, AppContext.getInstance().getUser_token(), pId, rId);

    }

    /**
     * Each call replaces the dialogView field, so the broadcast listener and hideOperate act on
     * the newest dialog only.
     */
    private void showDetailDialog(RoomModel t) {
        final Dialog dialog = new Dialog(activity, R.style.Dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialogView = new Hotel_PriceDetailDialogView(activity);
        hideListener.onHide();
        dialogView.registerOpretaListener(new Hotel_PriceDetailDialogView.OnOperateHotelDetailListener() {
            @Override
            public void onChangeDisMiss(String type) {
                // A delete dismissal always reloads the page; a plain close reloads only when
                // isPrice is true, meaning a hotel price-change broadcast arrived since
                // registerBroadcast was called.
                switch (type) {
                    case Hotel_PriceDetailDialogView.DISMISS_TYPE_DELETE:
                        view.loadUrl("javascript:refreshDetail()");
                        break;
                    case Hotel_PriceDetailDialogView.DISMISS_TYPE_CLOSE:
                        if (isPrice) {
                            view.loadUrl("javascript:refreshDetail()");
                        }
                        break;
                }
            }
        });
        // When the view reports its own dismissal, the hosting Dialog is closed too; outside
        // touches cannot close it because of setCanceledOnTouchOutside(false).
        dialogView.setPopwindowViewDismissListener(new PopwindowBaseView.PopwindowViewDismissListener() {
            @Override
            public void onDismiss() {
                dialog.dismiss();
            }
        });
        // Data is set before the view becomes the content, so the dialog shows filled in when it
        // appears.
        dialogView.setData(t);
        dialog.setContentView(dialogView);
        dialog.show();

    }

    /**
     * The listener writes the new price into dialogView, so a price change needs showDetailDialog
     * to have run first; it also sets isPrice so that the next close of the dialog reloads the
     * page.
     */
    public void registerBroadcast() {
        hotelReceivew = new HotelChangePriceReceive(activity);
        hotelReceivew.registerReceiver();
        hotelReceivew.registerListener(new HotelChangePriceReceive.OnChangeListener() {

            @Override
            public void OnChangeClick(Price_HotelModel priceInfo) {
                Toast("修改成功");
                dialogView.updataPriceData(priceInfo);
                isPrice = true;
            }
        });
    }

    /**
     * The null check covers calls made before any price dialog has been opened.
     */
    public void hideOperate() {
        if (dialogView != null) {
            dialogView.hideOperate();
        }
    }

    /**
     * Unregisters whichever receiver the static field holds; nothing happens if registerBroadcast
     * never ran.
     */
    public void unRegisterReceiver() {
        if (hotelReceivew != null) {
            hotelReceivew.unregisterReceiver();
        }
    }

    /**
     * 酒店收藏功能
     */
    @JavascriptInterface
    public void hotelCollect(String hId, final String cState) {
        // Same state handling as productCollect, except that here the presenter receives the hotel
        // id before the state.
        presenter.collectHotelInfo(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {
                if ("1".equals(cState)) {
                    Toast("已加入收藏");
                } else {
                    Toast("已取消收藏");
                }
                view.loadUrl("javascript:_fSetCollectState(" + gson.toJson(cState) + ")");
            }

            @Override
            public void OnFailed(String message) {
                Toast(message);
            }
        }, AppContext.getInstance().getUser_token(), hId, cState);
    }

    /**
     * Same as readFacNameDetail, but adds a fixed traffic-detail title for the screen.
     */
    @JavascriptInterface
    public void readTrafficDetail(String detailUrl) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(WebViewActivity.URL_KEY, detailUrl);
        intent.putExtra(WebViewActivity.TITLE_NAME_KEY, "详情/交通");
        activity.startActivity(intent);
    }

    /**
     * Same as readTrafficDetail, with a fixed scenic-features title.
     */
    @JavascriptInterface
    public void readSpots(String detailUrl) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(WebViewActivity.URL_KEY, detailUrl);
        intent.putExtra(WebViewActivity.TITLE_NAME_KEY, "详情/景点特色");
        activity.startActivity(intent);
    }

    /**
     * Scenic counterpart of getHotelImgList: the same gallery screen with a scenic-album title.
     */
    public void getScenicImgList(String sId) {
        showProgressDialog("正在调起景点图库...");
        new ScenicPresenter().getScenicImg(new IViewBase<List<ImageBaseModel>>() {
            @Override
            public void OnSuccess(List<ImageBaseModel> t) {
                cancelProgressDialog();
                Intent intent = new Intent(activity, HotelImageLibraryActivity.class);
                intent.putExtra(HotelImageLibraryActivity.IMAGE_UID, (Serializable) t);
                intent.putExtra(HotelImageLibraryActivity.TITLE_NAME, "景点相册");
                activity.startActivity(intent);
            }

            @Override
            public void OnFailed(String message) {
                cancelProgressDialog();
                Toast(message);
            }
        }, AppContext.getInstance().getUser_token(), sId);
    }

    /**
     * Unlike the other gallery lookups, this request carries no user token, only the hotel id.
     */
    private void getHotelImg(String hid) {
        showProgressDialog("正在调起酒店图库...");
        new NcHotelPrsenter().getHotelImg(new IViewBase<List<ImageInfo>>() {
            @Override
            public void OnSuccess(List<ImageInfo> imageInfos) {
                cancelProgressDialog();
                // Each ImageInfo becomes an ImageBaseModel with its name as the description and
                // its single URL used as both the original and scaled image, so the gallery shows
                // the same source at both sizes; an empty result opens an empty gallery.
                List<ImageBaseModel> imgList = new ArrayList<>();
                for (ImageInfo info : imageInfos) {
                    ImageBaseModel model = new ImageBaseModel();
                    model.setImgDesc(info.getImageName());
                    model.setOrgImg(info.getImageUrl());
                    model.setScaleImg(info.getImageUrl());
                    imgList.add(model);
                }
                Intent intent = new Intent(activity, HotelImageLibraryActivity.class);
                intent.putExtra(HotelImageLibraryActivity.IMAGE_UID, (Serializable) imgList);
                intent.putExtra(HotelImageLibraryActivity.TITLE_NAME, "酒店相册");
                activity.startActivity(intent);
                // overridePendingTransition has to follow startActivity to apply the slide
                // animation to this transition.
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);


            }

            @Override
            public void OnFailed(String message) {
                cancelProgressDialog();
                Toast(message);

            }
        }, hid);
    }


    /**
     * Posts the ticket confirmation to the UI thread; this calls the one-argument overload of
     * showDeleteDialog.
     */
    @JavascriptInterface
    public void deletePrice(final String tId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDeleteDialog(tId);
            }
        });
    }

    /**
     * Ticket version of the room delete dialog: the request is sent only after confirmation and
     * goes through a new ScenicPresenter.
     */
    public void showDeleteDialog(final String tId) {
        ConfixInfolDialog.Builder builder = new ConfixInfolDialog.Builder(activity);
        builder.setTitle("您确定删除此门票吗？");
        builder.setPositiveButton("立即删除", new ConfixInfolDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                new ScenicPresenter().deleteTickeInfo(new IViewBase<String>() {
                    @Override
                    public void OnSuccess(String s) {
                        toastCommom.toastShow(s, R.drawable.ico_refund_success);
                        view.loadUrl("javascript:refreshDetail()");
                    }

                    @Override
                    public void OnFailed(String message) {
                        toastCommom.toastShow(message, R.drawable.ico_refuse);
                    }
                }, AppContext.getInstance().getUser_token(), tId);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Opens the scenic price editor, passing tId under PRICEINFO_KEY.
     */
    @JavascriptInterface
    public void changePrice(String tId) {
        Intent intent = new Intent(activity, Scenic_PriceEditActivity.class);
        intent.putExtra(Scenic_PriceEditActivity.PRICEINFO_KEY, tId);
        activity.startActivity(intent);
    }

    /**
     * Scenic version of hotelCollect: the scenic id comes before the state, and the toasts and
     * page callback are the same.
     */
    @JavascriptInterface
    public void scenicCollect(String sId, final String collectState) {
        new ScenicPresenter().collecScenic(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {
                if ("1".equals(collectState)) {
                    Toast("已加入收藏");
                } else {
                    Toast("已取消收藏");
                }
                view.loadUrl("javascript:_fSetCollectState(" + gson.toJson(collectState) + ")");
            }

            @Override
            public void OnFailed(String message) {
                Toast(message);
            }
        }, AppContext.getInstance().getUser_token(), sId, collectState);


    }

    /**
     * 预定功能
     */
    @JavascriptInterface
    public void reserveHotelOrder(String orderInfo) {
        // Gson builds the order from the page's JSON; empty input yields a null model and
        // malformed JSON throws, since nothing here catches it.
        NcHotelOrderModel hotelOrderModel = gson.fromJson(orderInfo, NcHotelOrderModel.class);
        Intent intent = new Intent(activity, NcHotel_OrderWrite_AbroundActivity.class);
        // The parsed model travels to the order-writing screen as one extra under ROOMINOF.
        intent.putExtra(NcHotel_OrderWrite_AbroundActivity.ROOMINOF, hotelOrderModel);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void thirdHotelPricePop(String priceInfo) {
        // The JSON is parsed on the bridge thread, and only the dialog work moves to the UI
        // thread.
        final NcHotelPriceModel priceModel = gson.fromJson(priceInfo, NcHotelPriceModel.class);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity, R.style.Dialog);
                dialog.setCanceledOnTouchOutside(false);
                // This local view shadows the dialogView field, so hideOperate and the hotel price
                // listener never touch this dialog.
                PriceDetail_HotelDialogView dialogView = new PriceDetail_HotelDialogView(activity);
                dialogView.setPopwindowViewDismissListener(new PopwindowBaseView.PopwindowViewDismissListener() {
                    @Override
                    public void onDismiss() {
                        dialog.dismiss();
                    }
                });
                dialogView.setData(priceModel);
                dialog.setContentView(dialogView);
                dialog.show();
            }
        });
    }

    @JavascriptInterface
    public void thirdHotelRoomPop(String roomInfo) {
        // Same pattern as thirdHotelPricePop, using a room model and the room detail view; the
        // local name priceModel holds room data.
        final NcHotelRoomModel priceModel = gson.fromJson(roomInfo, NcHotelRoomModel.class);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity, R.style.Dialog);
                dialog.setCanceledOnTouchOutside(false);
                NCHotel_RoomDetialDialogView dialogView = new NCHotel_RoomDetialDialogView(activity);
                dialogView.setPopwindowViewDismissListener(new PopwindowBaseView.PopwindowViewDismissListener() {
                    @Override
                    public void onDismiss() {
                        dialog.dismiss();
                    }
                });
                dialogView.setData(priceModel);
                dialog.setContentView(dialogView);
                dialog.show();
            }
        });
    }

    /**
     * Each price change shows a toast and makes the page run refreshDetail; unlike the hotel
     * receiver, this one is stored per instance.
     */
    public void registerScenicBroadcast() {
        scenicReceivew = new ScenicChangePriceReceive(activity);
        scenicReceivew.registerReceiver();
        scenicReceivew.registerListener(new ScenicChangePriceReceive.OnChangeListener() {

            @Override
            public void OnChangeClick(Price_SceniclModel priceInfo) {
                Toast("修改成功");
                view.loadUrl("javascript:refreshDetail()");
            }
        });

    }

    /**
     * Safe to call before registration, since the null check skips unregistering when no receiver
     * exists.
     */
    public void unRegisterScenicReceiver() {
        if (scenicReceivew != null) {
            scenicReceivew.unregisterReceiver();
        }
    }
}

/*
 * Connects the app to the RongCloud IM kit: one instance registers itself as the kit's
 * conversation-click, location, incoming-message and user-info handler, and swaps the kit's
 * default extension module for the app's own. Clicks on the app's custom card messages (clearance,
 * product, ask-price, surplus, spread) open a detail screen. The screen depends on the card type,
 * which id field is filled, and whether the current user published the item. Each send method
 * turns an app data model into a chat model by a Gson round trip and sends it as a private
 * message. User names and logos for chat come from a runtime cache, which is filled on a miss by a
 * blocking lookup.
 */
package me.galrivel.abyty.rong;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.util.List;

import me.galrivel.abyty.AbyRuntime;
import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.data.model.OverPlusModel;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.data.model.SpreadInfoModel;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.presenter.CpUserLogPresenter;
import me.galrivel.abyty.presenter.RongChatPresenter;
import me.galrivel.abyty.presenter.User_GetCharUserSynchronized;
import me.galrivel.abyty.rong.message.AskPriceMessage;
import me.galrivel.abyty.rong.message.ClearMessage;
import me.galrivel.abyty.rong.message.OverPlusMessage;
import me.galrivel.abyty.rong.message.ProductMessage;
import me.galrivel.abyty.rong.message.SpreadMessage;
import me.galrivel.abyty.rong.model.Bargain_ChatModel;
import me.galrivel.abyty.rong.model.Chat_ProductModel;
import me.galrivel.abyty.rong.model.OverPlus_ChatModel;
import me.galrivel.abyty.rong.model.Spread_ChatModel;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.BaiduLocationActivity;
import me.galrivel.abyty.viewutils.activity.BargainPriceDetailActivity;
import me.galrivel.abyty.viewutils.activity.BargainPriceDetailByMyActivity;
import me.galrivel.abyty.viewutils.activity.ChatUserDetialActivity;
import me.galrivel.abyty.viewutils.activity.Find_OverPlusDetailActivity;
import me.galrivel.abyty.viewutils.activity.Hotel_DetailWebViewActivity;
import me.galrivel.abyty.viewutils.activity.OverPlusDetailByMyActivity;
import me.galrivel.abyty.viewutils.activity.Product_ProDetailWebViewActivity;
import me.galrivel.abyty.viewutils.activity.Scenic_DetailWebViewActivity;
import me.galrivel.abyty.viewutils.activity.SpreadDetailActivity;
import me.galrivel.abyty.viewutils.activity.SpreadDetail_OtherAccounReadActivity;
import me.galrivel.abyty.viewutils.activity.WebViewActivity;

public class RongCloudEvent implements RongIM.ConversationBehaviorListener, RongIM.LocationProvider, RongIMClient.OnReceiveMessageListener, RongIM.UserInfoProvider {

    /**
     * Created at most once by init and then returned by getInstance; it stays null until init has
     * run.
     */
    private static RongCloudEvent mRongCloudInstance;
    /**
     * Static, so the callback handed over in onStartLocation is still reachable after that method
     * returns.
     */
    public static LocationCallback locationCallback;
    /**
     * The context passed to init, not the one the kit passes to each click; the read-count calls
     * use it to show their failure toasts.
     */
    Context mContext;
    RongChatPresenter presenter;

    /**
     * Construction has side effects: it installs this object as the kit's global handler, so each
     * new instance replaces the listeners of the one before.
     */
    public RongCloudEvent(Context context) {
        mContext = context;
        presenter = new RongChatPresenter();
        initListener();
    }

    private void initListener() {
        RongIM.setConversationBehaviorListener(this);//设置会话界面操作的监听器。
        RongIM.setLocationProvider(this); //设置地理位置提供者,不用位图服务的地理位置提供者可以自己实现
        RongIM.setOnReceiveMessageListener(this);//设置接收消息的监听器。
        RongIM.setUserInfoProvider(this, true);//设置用户信息提供者。
        // Runs after the listeners are set; it acts only on modules the extension manager already
        // holds.
        setMyExtensionModule();
    }

    /**
     * 覆盖掉之前默认扩展方式
     */
    private void setMyExtensionModule() {
        // Only the first DefaultExtensionModule found is replaced; other registered modules stay
        // untouched.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            // If the list is null or has no default module, nothing is unregistered and no custom
            // module is added.
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new SampleExtesionModule());
            }
        }
    }

    /**
     * 初始化 RongCloud.
     *
     * @param context 上下文。
     */
    public static void init(Context context) {

        // Double-checked creation: the lock is taken only while no instance exists, so calls after
        // the first return at once and their context is ignored.
        if (mRongCloudInstance == null) {

            synchronized (RongCloudEvent.class) {

                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new RongCloudEvent(context);
                }
            }
        }
    }

    /**
     * 获取 RongCloud 实例。
     *
     * @return RongCloudEvent 实例。
     */
    public static RongCloudEvent getInstance() {
        // Returns null if init has not been called yet.
        return mRongCloudInstance;
    }


    /**
     * Dispatches on the message content's class. Only a location click returns true, so it counts
     * as consumed; every other branch falls through to the final false, even after it has started
     * an activity.
     */
    @Override
    public boolean onMessageClick(Context context, View view, Message msg) {

        //当地图信息的时候,点击弹出地图界面
        if (msg.getContent() instanceof LocationMessage) {

            Intent intent = new Intent(context, BaiduLocationActivity.class);
            intent.putExtra("location", msg.getContent());
            context.startActivity(intent);
            return true;

        } else if (msg.getContent() instanceof TextMessage) {
            if (msg.getMessageDirection() != Message.MessageDirection.SEND) {
                TextMessage textMsg = (TextMessage) msg.getContent();
            }
        } else if (msg.getContent() instanceof ClearMessage) {
            //点击出清信息
            ClearMessage message = (ClearMessage) msg.getContent();
            // The clearance payload decides the target screen by its clear type. A type that
            // matches no case opens nothing.
            Bargain_ChatModel clearModel = message.getContent();
            switch (clearModel.getClearType()) {
                case BargainPriceModel.TYPE_AIR:
                    // Air clearances always open the bargain detail by clearance id: the owner
                    // view if the current user's id equals the publisher's id, the public view
                    // otherwise.
                    if (!AppContext.getInstance().getUserInfo().getUserId().equals(clearModel.getPublisher().getUserId())) {
                        Intent intent = new Intent(context, BargainPriceDetailActivity.class);
                        intent.putExtra(BargainPriceDetailActivity.BARGINEPRICE_ID_KEY, clearModel.getClearId());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, BargainPriceDetailByMyActivity.class);
                        intent.putExtra(BargainPriceDetailByMyActivity.BARGINEPRICE_ID_KEY, clearModel.getClearId());
                        context.startActivity(intent);
                    }
                    break;
                case BargainPriceModel.TYPE_ROAD:
                    // With no product id, road, hotel and ticket clearances act like air ones.
                    // With a product id they open that product's own detail page instead.
                    if (TextUtils.isEmpty(clearModel.getProId())) {
                        if (!AppContext.getInstance().getUserInfo().getUserId().equals(clearModel.getPublisher().getUserId())) {
                            Intent intent = new Intent(context, BargainPriceDetailActivity.class);
                            intent.putExtra(BargainPriceDetailActivity.BARGINEPRICE_ID_KEY, clearModel.getClearId());
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, BargainPriceDetailByMyActivity.class);
                            intent.putExtra(BargainPriceDetailByMyActivity.BARGINEPRICE_ID_KEY, clearModel.getClearId());
                            context.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(context, Product_ProDetailWebViewActivity.class);
                        intent.putExtra(Product_ProDetailWebViewActivity.PRO_ID_PARAMS_KEY, clearModel.getProId());

                        //如果不是自己则调用阅读接口
                        if (!AppContext.getInstance().getUserInfo().getUserId().equals(clearModel.getPublisher().getUserId())) {
                            // The read count is recorded only when someone other than the
                            // publisher opens the item. It is sent with the init context, not the
                            // click context.
                            recordClearReadCnt(mContext, clearModel.getClearId());
                        } else {
                            //如果是自己，则是分享的
                            intent.putExtra(Product_ProDetailWebViewActivity.IS_SHARE, true);
                        }
                        // The publisher opens the same product page, with the share flag set
                        // instead of a read being recorded.
                        context.startActivity(intent);
                    }
                    break;
                case BargainPriceModel.TYPE_HOTEL:
                    if (TextUtils.isEmpty(clearModel.getProId())) {
                        if (!AppContext.getInstance().getUserInfo().getUserId().equals(clearModel.getPublisher().getUserId())) {
                            Intent intent = new Intent(context, BargainPriceDetailActivity.class);
                            intent.putExtra(BargainPriceDetailActivity.BARGINEPRICE_ID_KEY, clearModel.getClearId());
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, BargainPriceDetailByMyActivity.class);
                            intent.putExtra(BargainPriceDetailByMyActivity.BARGINEPRICE_ID_KEY, clearModel.getClearId());
                            context.startActivity(intent);
                        }
                    } else {
                        // Hotel path: the hotel page gets the product id, and the self flag
                        // replaces the read record when the publisher opens it.
                        Intent intent = new Intent(context, Hotel_DetailWebViewActivity.class);
                        intent.putExtra(Hotel_DetailWebViewActivity.HOTEl_ID_PARAMS_KEY, clearModel.getProId());
                        if (!AppContext.getInstance().getUserInfo().getUserId().equals(clearModel.getPublisher().getUserId())) {
                            //如果不是自己则调用阅读接口
                            recordClearReadCnt(mContext, clearModel.getClearId());
                        } else {
                            intent.putExtra(Hotel_DetailWebViewActivity.ISSELF, true);
                        }
                        context.startActivity(intent);
                    }
                    break;
                case BargainPriceModel.TYPE_TICKET:
                    if (TextUtils.isEmpty(clearModel.getProId())) {
                        if (!AppContext.getInstance().getUserInfo().getUserId().equals(clearModel.getPublisher().getUserId())) {
                            Intent intent = new Intent(context, BargainPriceDetailActivity.class);
                            intent.putExtra(BargainPriceDetailActivity.BARGINEPRICE_ID_KEY, clearModel.getClearId());
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, BargainPriceDetailByMyActivity.class);
                            intent.putExtra(BargainPriceDetailByMyActivity.BARGINEPRICE_ID_KEY, clearModel.getClearId());
                            context.startActivity(intent);
                        }
                    } else {
                        // Ticket path works like the hotel one but opens the scenic page, keyed by
                        // the product id.
                        Intent intent = new Intent(context, Scenic_DetailWebViewActivity.class);
                        intent.putExtra(Scenic_DetailWebViewActivity.SCENIC_ID_PARAMS_KEY, clearModel.getProId());
                        if (!AppContext.getInstance().getUserInfo().getUserId().equals(clearModel.getPublisher().getUserId())) {
                            //如果不是自己则调用阅读接口
                            recordClearReadCnt(mContext, clearModel.getClearId());
                        } else {
                            intent.putExtra(Scenic_DetailWebViewActivity.ISSELF, true);
                        }
                        context.startActivity(intent);
                    }
                    break;
            }
        } else if (msg.getContent() instanceof ProductMessage) {
            ProductMessage message = (ProductMessage) msg.getContent();
            Chat_ProductModel productModel = message.getProductInfo();

            // The first non-empty id wins, in the order product id, hotel id, scenic id. A card
            // with both a product id and a hotel id opens the product's detail URL in the web
            // view; a card with none of the three opens nothing.
            if (!TextUtils.isEmpty(productModel.getProId())) {
                //产品
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra(WebViewActivity.URL_KEY, productModel.getDetailUrl());
                context.startActivity(intent);

            } else if (!TextUtils.isEmpty(productModel.gethId())) {
                //酒店
                Intent intent = new Intent(context, Hotel_DetailWebViewActivity.class);
                intent.putExtra(Hotel_DetailWebViewActivity.HOTEl_ID_PARAMS_KEY, productModel.gethId());
                // Ownership here compares company ids (the current user's company basic id against
                // the card's cpId), not user ids.
                if (AppContext.getInstance().getUserInfo().getCpBasic().getCpId().equals(productModel.getCpId())) {
                    intent.putExtra(Hotel_DetailWebViewActivity.ISSELF, true);
                }
                context.startActivity(intent);

            } else if (!TextUtils.isEmpty(productModel.getsId())) {
                //景点
                Intent intent = new Intent(context, Scenic_DetailWebViewActivity.class);
                intent.putExtra(Scenic_DetailWebViewActivity.SCENIC_ID_PARAMS_KEY, productModel.getsId());
                if (AppContext.getInstance().getUserInfo().getCpBasic().getCpId().equals(productModel.getCpId())) {
                    intent.putExtra(Scenic_DetailWebViewActivity.ISSELF, true);
                }
                context.startActivity(intent);

            }

        } else if (msg.getContent() instanceof OverPlusMessage) {
            OverPlusMessage message = (OverPlusMessage) msg.getContent();
            OverPlus_ChatModel overPlusModel = message.getContent();

            // Non-publishers get the public surplus detail and publishers their own view; unlike
            // clearance and spread cards, no read count is recorded.
            if (!AppContext.getInstance().getUserInfo().getUserId().equals(overPlusModel.getPublisher().getUserId())) {
                Intent intent = new Intent(context, Find_OverPlusDetailActivity.class);
                intent.putExtra(Find_OverPlusDetailActivity.OVERPLUS_ID_KEY, overPlusModel.getOverplusId());
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, OverPlusDetailByMyActivity.class);
                intent.putExtra(OverPlusDetailByMyActivity.OVERPLUS_ID_KEY, overPlusModel.getOverplusId());
                context.startActivity(intent);
            }

        }
        else if (msg.getContent() instanceof SpreadMessage) {
            SpreadMessage message = (SpreadMessage) msg.getContent();
            Spread_ChatModel spreadModel = message.getContent();

            if (!AppContext.getInstance().getUserInfo().getUserId().equals(spreadModel.getPublisher().getUserId())) {
                Intent intent = new Intent(context, SpreadDetail_OtherAccounReadActivity.class);
                intent.putExtra(SpreadDetail_OtherAccounReadActivity.SPREAD_ID_KEY, spreadModel.getSpreadId());
                // The spread read is recorded before the screen starts, and only for viewers who
                // are not the publisher.
                recordSpreadReadCnt(mContext, spreadModel.getSpreadId());
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, SpreadDetailActivity.class);
                intent.putExtra(SpreadDetailActivity.SPREAD_ID_KEY, spreadModel.getSpreadId());
                context.startActivity(intent);
            }
        }
        else if (msg.getContent() instanceof AskPriceMessage) {

            // Ask-price cards carry the same product chat model and follow the same product,
            // hotel, scenic order as product cards.
            AskPriceMessage message = (AskPriceMessage) msg.getContent();
            Chat_ProductModel productModel = message.getProductInfo();

            if (!TextUtils.isEmpty(productModel.getProId())) {
                //产品
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra(WebViewActivity.URL_KEY, productModel.getDetailUrl());
                context.startActivity(intent);

            } else if (!TextUtils.isEmpty(productModel.gethId())) {
                //酒店
                Intent intent = new Intent(context, Hotel_DetailWebViewActivity.class);
                intent.putExtra(Hotel_DetailWebViewActivity.HOTEl_ID_PARAMS_KEY, productModel.gethId());
                if (AppContext.getInstance().getUserInfo().getCpBasic().getCpId().equals(productModel.getCpId())) {
                    intent.putExtra(Hotel_DetailWebViewActivity.ISSELF, true);
                }
                context.startActivity(intent);

            } else if (!TextUtils.isEmpty(productModel.getsId())) {
                //景点
                Intent intent = new Intent(context, Scenic_DetailWebViewActivity.class);
                intent.putExtra(Scenic_DetailWebViewActivity.SCENIC_ID_PARAMS_KEY, productModel.getsId());
                if (AppContext.getInstance().getUserInfo().getCpBasic().getCpId().equals(productModel.getCpId())) {
                    intent.putExtra(Scenic_DetailWebViewActivity.ISSELF, true);
                }
                context.startActivity(intent);

            }
        }


        return false;
    }

    /**
     * Sends the clearance read record with the stored user token. Success is ignored; a failure
     * only shows the error text as a short toast.
     */
    private void recordClearReadCnt(final Context context, String clearId) {
        new CpUserLogPresenter().recordClearReadCnt(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {


            }

            @Override
            public void OnFailed(String error) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token(), clearId);
    }

    /**
     * Same pattern as the clearance read, for a spread id.
     */
    private void recordSpreadReadCnt(final Context context, String spreadId) {
        new CpUserLogPresenter().recordSpreadReadCnt(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {

            }

            @Override
            public void OnFailed(String error) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token(), spreadId);
    }
    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        // False leaves link clicks to the kit.
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

    @Override
    public boolean onUserPortraitClick(Context context, io.rong.imlib.model.Conversation.ConversationType conversationType, UserInfo userInfo) {
        // A click on the current user's own portrait opens nothing, yet it still returns true as
        // handled.
        if (!AppContext.getInstance().getUserInfo().getUserId().equals(userInfo.getUserId())) {
            Intent intent = new Intent(context, ChatUserDetialActivity.class);
            intent.putExtra(ChatUserDetialActivity.USERID_KEY, userInfo.getUserId());
            context.startActivity(intent);
        }
        return true;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, io.rong.imlib.model.Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    @Override
    public void onStartLocation(Context context, LocationCallback locationCallback1) {
        // Stores the kit's callback for whatever later reports the chosen location, then opens the
        // map screen.
        locationCallback = locationCallback1;
        Intent intent = new Intent(context, BaiduLocationActivity.class);
        // The new-task flag lets the screen start even when the given context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean onReceived(Message message, int i) {
        // False leaves every incoming message to the kit's normal handling.
        return false;
    }

    @Override
    public UserInfo getUserInfo(String s) {
        // The cache is checked first; only on a miss is the lookup below run, and it blocks the
        // calling thread.
        UserInfo userInfo = AbyRuntime.getInstance().getChatUserCache().getCharUser(s);

        if (userInfo == null) {
            UserModel userModel = new User_GetCharUserSynchronized().getUserModel(s);

            // A fetched model with an empty user id is replaced by a placeholder that keeps the
            // requested id and a fixed placeholder company name, so the user can still be shown.
            if (userModel != null && TextUtils.isEmpty(userModel.getUserId())) {
                userModel = new UserModel();
                userModel.setUserId(s);
                UserRegisterModel registerModel = new UserRegisterModel();
                registerModel.setCpName("异常用户");
                userModel.setCpBasic(registerModel);
            }
            // A null model, or one with no company basic, adds nothing to the cache.
            if (userModel != null && userModel.getCpBasic() != null) {
                // %S turns both parts to upper case: user name "li" with company "abc" shows as
                // "LI(ABC)". An empty company name shows a fixed unknown-user label, and an empty
                // logo becomes an empty Uri.
                userInfo = new UserInfo(TextUtils.isEmpty(userModel.getUserId()) ? "" : userModel.getUserId(), TextUtils.isEmpty(userModel.getCpBasic().getCpName()) ? "未知用户" : String.format("%S(%S)",userModel.getUserName(),userModel.getCpBasic().getCpName())
                        , TextUtils.isEmpty(userModel.getCpBasic().getCpLogo()) ? Uri.parse("") : Uri.parse(userModel.getCpBasic().getCpLogo()));

                AbyRuntime.getInstance().getChatUserCache().addCharUser(userInfo);
            }

            // Reads back from the cache rather than using the local value, so the result is null
            // when nothing was added.
            userInfo = AbyRuntime.getInstance().getChatUserCache().getCharUser(s);
        }
        return userInfo;
    }

    /**
     * Serialising the bargain model and parsing it as the chat model copies the fields whose JSON
     * names match. Fields the chat model lacks are dropped, and fields the source lacks stay at
     * their defaults.
     */
    public void sendClearMessage(String targetId, BargainPriceModel item, String pushContent) {

        ClearMessage clearMessage = new ClearMessage();
        Gson gson = new Gson();
        String clearModelStr = gson.toJson(item);
        Bargain_ChatModel clearModel = gson.fromJson(clearModelStr, Bargain_ChatModel.class);
        clearMessage.setContent(clearModel);
        sendMessage(targetId, clearMessage, pushContent);
    }

    public void sendSpreadMessage(String targetId, SpreadInfoModel item, String pushContent) {

        SpreadMessage spreadMessage = new SpreadMessage();
        Gson gson = new Gson();
        String spreadModelStr = gson.toJson(item);
        Spread_ChatModel madel = gson.fromJson(spreadModelStr, Spread_ChatModel.class);
        spreadMessage.setContent(madel);
        sendMessage(targetId, spreadMessage, pushContent);
    }

    public void sendOverPlusMessage(String targetId, OverPlusModel item, String pushContent) {

        OverPlusMessage overPlusMessage = new OverPlusMessage();
        Gson gson = new Gson();
        String overPlusModelStr = gson.toJson(item);
        OverPlus_ChatModel overPlusModel = gson.fromJson(overPlusModelStr, OverPlus_ChatModel.class);
        overPlusMessage.setContent(overPlusModel);
        sendMessage(targetId, overPlusMessage, pushContent);
    }

    /**
     * The three ask-price senders differ only in the source model type; all of them fill the same
     * product chat model.
     */
    public void sendAskPriceLineMessage(String targetId, ProductModel item, String pushContent) {

        AskPriceMessage productMessage = new AskPriceMessage();
        Gson gson = new Gson();
        String productModelStr = gson.toJson(item);
        Chat_ProductModel productModel = gson.fromJson(productModelStr, Chat_ProductModel.class);
        productMessage.setProductInfo(productModel);
        sendMessage(targetId, productMessage, pushContent);
    }
    public void sendAskPriceHotelMessage(String targetId, HotelModel item, String pushContent) {

        AskPriceMessage productMessage = new AskPriceMessage();
        Gson gson = new Gson();
        String productModelStr = gson.toJson(item);
        Chat_ProductModel productModel = gson.fromJson(productModelStr, Chat_ProductModel.class);
        productMessage.setProductInfo(productModel);
        sendMessage(targetId, productMessage, pushContent);
    }

    public void sendAskPriceScenicMessage(String targetId, ScenicModel item, String pushContent) {

        AskPriceMessage productMessage = new AskPriceMessage();
        Gson gson = new Gson();
        String productModelStr = gson.toJson(item);
        Chat_ProductModel productModel = gson.fromJson(productModelStr, Chat_ProductModel.class);
        productMessage.setProductInfo(productModel);
        sendMessage(targetId, productMessage, pushContent);
    }

    /**
     * Product, hotel and scenic senders all produce a ProductMessage. The click handler tells them
     * apart only by which of proId, hId or sId is non-empty after the copy.
     */
    public void sendProductMessage(String targetId, ProductModel item, String pushContent) {

        ProductMessage productMessage = new ProductMessage();
        Gson gson = new Gson();
        String productModelStr = gson.toJson(item);
        Chat_ProductModel productModel = gson.fromJson(productModelStr, Chat_ProductModel.class);
        productMessage.setProductInfo(productModel);
        sendMessage(targetId, productMessage, pushContent);
    }

    /**
     * 发送酒店信息
     * @param targetId
     * @param item
     * @param pushContent
     */
    public void sendHotelMessage(String targetId, HotelModel item, String pushContent) {

        ProductMessage productMessage = new ProductMessage();
        Gson gson = new Gson();
        String productModelStr = gson.toJson(item);
        Chat_ProductModel productModel = gson.fromJson(productModelStr, Chat_ProductModel.class);
        productMessage.setProductInfo(productModel);
        sendMessage(targetId, productMessage, pushContent);
    }

    /**
     * 发送景点信息
     * @param targetId
     * @param item
     * @param pushContent
     */
    public void sendScenicMessage(String targetId, ScenicModel item, String pushContent) {

        ProductMessage productMessage = new ProductMessage();
        Gson gson = new Gson();
        String productModelStr = gson.toJson(item);
        Chat_ProductModel productModel = gson.fromJson(productModelStr, Chat_ProductModel.class);
        productMessage.setProductInfo(productModel);
        sendMessage(targetId, productMessage, pushContent);
    }

    private void sendMessage(String targetId, MessageContent productMessage, String pushContent) {
        // Every card goes to a private conversation with targetId.
        Message myMessage = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, productMessage);

        // pushContent is passed as the push text with null push data. The callbacks only log each
        // stage, so a failed send is not shown to the user.
        RongIM.getInstance().sendMessage(myMessage, pushContent, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                Log.d("productMessage", "关联中");
            }

            @Override
            public void onSuccess(Message message) {
                Log.d("productMessage", "发送成功");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                Log.d("productMessage", "发送失败");
            }
        });
    }

}

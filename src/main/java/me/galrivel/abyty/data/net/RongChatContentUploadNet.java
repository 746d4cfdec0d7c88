/*
 * Uploads one chat message to the server after it has been sent through the Rong IM library.
 * beginRequest switches on msgType to build the matching request object. Text and image content
 * are sent directly as MessageContent, while the product, ask-price, clear, spread and overplus
 * types first copy their extra and content into a model object. Each body is JSON in the "data"
 * form field, and an image adds the file as a multipart part. All types post to chat_url with one
 * shared callback, which reports to the view and, after a successful upload, deletes the local
 * file at imgPath.
 */
package me.galrivel.abyty.data.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.io.File;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.rong.message.AskPriceMessage;
import me.galrivel.abyty.rong.message.ClearMessage;
import me.galrivel.abyty.rong.message.OverPlusMessage;
import me.galrivel.abyty.rong.message.ProductMessage;
import me.galrivel.abyty.rong.message.SpreadMessage;
import me.galrivel.abyty.rong.model.ClearMessageModel;
import me.galrivel.abyty.rong.model.OverplusMessageModel;
import me.galrivel.abyty.rong.model.ProductMessageModel;
import me.galrivel.abyty.rong.model.SpreadMessageModel;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.utils.FileUtils;

/**
 * TODO 会话内容上传服务器
 */
public class RongChatContentUploadNet extends BaseHttpServiceProxy {
    /**
     * Gets the server's msg on success, or a display message on failure.
     */
    IViewBase<String> view;

    Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public RongChatContentUploadNet(IViewBase<String> view) {
        this.view = view;
    }

    /**
     * msgType must name the runtime class of msg.getContent(); otherwise the cast in its case
     * throws ClassCastException. A null msgType throws NullPointerException in the String switch.
     * imgPath is final because the callback reads it after the upload.
     */
    public void beginRequest(String user_token, String targetId, String msgType, Message msg, final String imgPath) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));

        } else {
            // These stay null unless a case below assigns them.
            RequestTextData requestData = null;
            RequestParams params = null;
            String data = null;

            //图片信息以表单的形式提交
            //文本消息
            switch (msgType) {
                case "TextMessage":
                    // The Rong TextMessage object itself is serialized as the content, with no
                    // intermediate model.
                    TextMessage textContent = (TextMessage) msg.getContent();

                    requestData = new RequestTextData(user_token, targetId, msgType, textContent);
                    params = new RequestParams();

                    data = gson.toJson(requestData);
                    params.addBodyParameter("data", data);

                    break;
                case "ImageMessage":
                    params = new RequestParams();
                    // With an empty imgPath, params stays an empty RequestParams: the POST carries
                    // neither a "data" field nor a file.
                    if (!TextUtils.isEmpty(imgPath)) {
                        ImageMessage imageContent = (ImageMessage) msg.getContent();
                        requestData = new RequestTextData(user_token, targetId, msgType, imageContent);

                        params = new RequestParams();

                        data = gson.toJson(requestData);
                        params.addBodyParameter("data", data);
                        // The file goes in the part named "chat" and is always labelled
                        // image/jpeg, whatever the file actually holds.
                        params.addBodyParameter("chat", new File(imgPath), "image/jpeg");
                    }
                    break;
                case "ProductMessage":
                    // Product and ask-price messages share ProductMessageModel and
                    // RequestProductData. For the same product info the two bodies differ only in
                    // msgType, "ProductMessage" versus "AskPriceMessage".
                    ProductMessage productContent = (ProductMessage) msg.getContent();
                    ProductMessageModel productMessageModel = new ProductMessageModel();
                    productMessageModel.setExtra(productContent.getExtra());
                    productMessageModel.setContent(productContent.getProductInfo());

                    RequestProductData productData = new RequestProductData(user_token, targetId, msgType, productMessageModel);
                    params = new RequestParams();

                    data = gson.toJson(productData);
                    params.addBodyParameter("data", data);
                    break;
                case "AskPriceMessage":
                    AskPriceMessage askPriceMessageContent = (AskPriceMessage) msg.getContent();
                    ProductMessageModel askPriceMessageModel = new ProductMessageModel();
                    askPriceMessageModel.setExtra(askPriceMessageContent.getExtra());
                    askPriceMessageModel.setContent(askPriceMessageContent.getProductInfo());

                    RequestProductData askPriceData = new RequestProductData(user_token, targetId, msgType, askPriceMessageModel);
                    params = new RequestParams();

                    data = gson.toJson(askPriceData);
                    params.addBodyParameter("data", data);
                    break;
                case "ClearMessage":
                    // Clear, spread and overplus messages copy getExtra and getContent into their
                    // own model type, each wrapped in a matching request class.
                    ClearMessage clearMessageContent = (ClearMessage) msg.getContent();
                    ClearMessageModel clearMessageModel = new ClearMessageModel();
                    clearMessageModel.setExtra(clearMessageContent.getExtra());
                    clearMessageModel.setContent(clearMessageContent.getContent());

                    RequestClearData clearData = new RequestClearData(user_token, targetId, msgType, clearMessageModel);
                    params = new RequestParams();

                    data = gson.toJson(clearData);
                    params.addBodyParameter("data", data);
                    break;
                case "SpreadMessage":
                    SpreadMessage spreadMessageContent = (SpreadMessage) msg.getContent();
                    SpreadMessageModel spreadMessageModel = new SpreadMessageModel();
                    spreadMessageModel.setExtra(spreadMessageContent.getExtra());
                    spreadMessageModel.setContent(spreadMessageContent.getContent());

                    RequestSpreadData spreadData = new RequestSpreadData(user_token, targetId, msgType, spreadMessageModel);
                    params = new RequestParams();

                    data = gson.toJson(spreadData);
                    params.addBodyParameter("data", data);
                    break;
                case "OverPlusMessage":
                    OverPlusMessage overPlusMessageContent = (OverPlusMessage) msg.getContent();
                    OverplusMessageModel overPlusMessageModel = new OverplusMessageModel();
                    overPlusMessageModel.setExtra(overPlusMessageContent.getExtra());
                    overPlusMessageModel.setContent(overPlusMessageContent.getContent());

                    RequestOverPlusData overData = new RequestOverPlusData(user_token, targetId, msgType, overPlusMessageModel);
                    params = new RequestParams();

                    data = gson.toJson(overData);
                    params.addBodyParameter("data", data);
                    break;
                // For any other msgType, params remains null and is passed to send unchanged.
                default:
                    break;
            }

            HttpUtils httpUtils;
            httpUtils = new HttpUtils();

            // Every message type, image uploads included, goes to the same chat_url.
            httpUtils.send(HttpRequest.HttpMethod.POST, chat_url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    ServiceResponse response = responseToObj(responseInfo.result);

                    if (response != null) {
                        if ("0".equals(response.getErrorcode())) {
                            // The view is told of success before the file is deleted, so it can
                            // still read the file during OnSuccess.
                            view.OnSuccess(response.getMsg());
                            //上传聊天内容成功后删除图片缓存
                            if (!TextUtils.isEmpty(imgPath)){
                                // The image file is deleted only after a reply with errorcode "0".
                                // A failed or unreachable upload leaves it on disk, so the same
                                // path can be sent again.
                                FileUtils.delFile(imgPath);
                            }
                        } else {
                            view.OnFailed(response.getMsg());
                        }
                    } else {
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                }
            });
        }
    }


    /**
     * Holds either a TextMessage or an ImageMessage through the MessageContent type, so one class
     * covers both cases.
     */
    public class RequestTextData extends BaseRequestData {
        String targetId;
        String msgType;
        MessageContent content;


        RequestTextData(String user_token, String targetId, String msgType, MessageContent content) {
            // All five request classes send the same act code; the server can tell them apart only
            // by msgType.
            super(user_token, "IM0001");
            this.targetId = targetId;
            this.content = content;
            this.msgType = msgType;
        }
    }

    /**
     * Request body for ClearMessage, carrying a ClearMessageModel as content.
     */
    public class RequestClearData extends BaseRequestData {
        String targetId;
        String msgType;
        ClearMessageModel content;


        RequestClearData(String user_token, String targetId, String msgType, ClearMessageModel content) {
            super(user_token, "IM0001");
            this.targetId = targetId;
            this.content = content;
            this.msgType = msgType;
        }
    }

    /**
     * Request body used by both ProductMessage and AskPriceMessage.
     */
    public class RequestProductData extends BaseRequestData {
        String targetId;
        String msgType;
        ProductMessageModel content;


        RequestProductData(String user_token, String targetId, String msgType, ProductMessageModel content) {
            super(user_token, "IM0001");
            this.targetId = targetId;
            this.content = content;
            this.msgType = msgType;
        }
    }

    /**
     * Request body for SpreadMessage, carrying a SpreadMessageModel.
     */
    public class RequestSpreadData extends BaseRequestData {
        String targetId;
        String msgType;
        SpreadMessageModel content;


        RequestSpreadData(String user_token, String targetId, String msgType, SpreadMessageModel content) {
            super(user_token, "IM0001");
            this.targetId = targetId;
            this.content = content;
            this.msgType = msgType;
        }
    }

    /**
     * Request body for OverPlusMessage, carrying an OverplusMessageModel.
     */
    public class RequestOverPlusData extends BaseRequestData {
        String targetId;
        String msgType;
        OverplusMessageModel content;


        RequestOverPlusData(String user_token, String targetId, String msgType, OverplusMessageModel content) {
            super(user_token, "IM0001");
            this.targetId = targetId;
            this.content = content;
            this.msgType = msgType;
        }
    }

}

/*
 * Fills a contract-detail card from a StDistributorContractModel, a LinearLayout that inflates its
 * own layout and caches every child view once at construction. Callers should call setIdentityType
 * first and then bindDistributorContent, which pushes the seller, buyer, bank and trip fields into
 * the cached views. bindDistributorContent also shows or hides optional rows from the model's
 * type, state and invoice flag and from the stored identity type. The seller/buyer fields, bank
 * and trip rows are set on every bind, while empty optional values leave whatever a row already
 * held.
 */
package me.galrivel.abyty.viewutils.control.order;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortenix.spanbuilder.Spans;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.order.BkSellerBankAccount;
import me.galrivel.abyty.data.model.order.StDistributorContractModel;
import me.galrivel.abyty.data.model.order.UserBasicBean;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

public class StDistributorDetailContentView extends LinearLayout {
    /**
     * Only stores the value; it is read at the end of bindDistributorContent, so it must be set
     * before binding for the seller tip to reflect it.
     */
    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    View rootView;
    /**
     * Kept for the image loader and for resolving color resources while building spans in
     * bindDistributorContent.
     */
    Context context;
    /**
     * Compared against the literal "seller" to decide whether the tip tag is shown.
     */
    String identityType;
    protected TextView tvTitle;
    protected TextView tvSendTime;
    protected ImageView tvCpLogo;
    protected TextView tvCpName;
    protected TextView tvCreateTime;
    /**
     * Table rows accept either a plain string or a styled Spans value through setTabValue, and
     * tvTabAccount also takes a logo through setTabLogo.
     */
    protected DistributorTableItemView tvSeller;
    protected DistributorTableItemView tvBuyer;
    protected DistributorTableItemView tvTabTitle;
    protected DistributorTableItemView tvTabAccount;
    protected DistributorTableItemView tvTabTime;
    protected DistributorTableItemView tvTabGoPlace;
    protected DistributorTableItemView tvTabTraffic;
    protected DistributorTableItemView tvTabPeopleNum;
    protected DistributorTableItemView tvTabPrice;
    protected DistributorTableItemView tvTabHas;
    protected DistributorTableItemView tvTabInvoiceName;
    protected DistributorTableItemView tvTabInvoiceNum;
    protected DistributorTableItemView tvTabInvoiceContent;
    protected TextView tvDesc;
    protected LinearLayout llTabInvoice;
    protected TextView tvReceiveName;
    protected TextView tvSendName;
    protected TextView tv_tips_tag;
    protected DistributorTableItemView tvSellerContactName;
    protected DistributorTableItemView tvBuyerContactName;

    /**
     * Inflates with attachToRoot true, so the layout's children become children of this view. Any
     * exception is caught, reported with a short toast and a stack trace, and the view fields stay
     * unassigned.
     */
    public StDistributorDetailContentView(Context context) {
        super(context);
        this.context = context;
        try {
            rootView = LayoutInflater.from(context).inflate(R.layout.view_stdistributor_detail_content, this, true);
            initView(rootView);
        } catch (Exception e) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Constructor used when the view is declared in XML; it follows the same inflate-then-initView
     * path as the single-argument one.
     */
    public StDistributorDetailContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        try {

            rootView = LayoutInflater.from(context).inflate(R.layout.view_stdistributor_detail_content, this, true);
            initView(rootView);
        } catch (Exception e) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Looks up each child by id and casts it to its expected type; the layout must declare every
     * id with a matching view class.
     */
    private void initView(View rootView) {
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvSendName = (TextView) rootView.findViewById(R.id.tv_sendName);
        tvReceiveName = (TextView) rootView.findViewById(R.id.tv_receiveName);
        tvSendTime = (TextView) rootView.findViewById(R.id.tv_sendTime);
        tvCpLogo = (ImageView) rootView.findViewById(R.id.tv_cpLogo);
        tvCpName = (TextView) rootView.findViewById(R.id.tv_cpName);
        tvCreateTime = (TextView) rootView.findViewById(R.id.tv_createTime);
        tvSeller = (DistributorTableItemView) rootView.findViewById(R.id.tv_seller);
        tvBuyer = (DistributorTableItemView) rootView.findViewById(R.id.tv_buyer);
        tvTabTitle = (DistributorTableItemView) rootView.findViewById(R.id.tv_tabTitle);
        tvTabAccount = (DistributorTableItemView) rootView.findViewById(R.id.tv_tabAccount);
        tvTabTime = (DistributorTableItemView) rootView.findViewById(R.id.tv_tabTime);
        tvTabGoPlace = (DistributorTableItemView) rootView.findViewById(R.id.tv_tabGoPlace);
        tvTabTraffic = (DistributorTableItemView) rootView.findViewById(R.id.tv_tabTraffic);
        tvTabPeopleNum = (DistributorTableItemView) rootView.findViewById(R.id.tv_tabPeopleNum);
        tvTabPrice = (DistributorTableItemView) rootView.findViewById(R.id.tv_tabPrice);
        tvDesc = (TextView) rootView.findViewById(R.id.tv_desc);
        tvTabHas = (DistributorTableItemView) rootView.findViewById(R.id.tv_tabHas);
        tvTabInvoiceName = (DistributorTableItemView) rootView.findViewById(R.id.tv_tabInvoiceName);
        tvTabInvoiceNum = (DistributorTableItemView) rootView.findViewById(R.id.tv_tabInvoiceNum);
        tvTabInvoiceContent = (DistributorTableItemView) rootView.findViewById(R.id.tv_tabInvoiceContent);
        llTabInvoice = (LinearLayout) rootView.findViewById(R.id.ll_tabInvoice);
        tv_tips_tag = (TextView) rootView.findViewById(R.id.tv_tips_tag);
        tvSellerContactName = (DistributorTableItemView) rootView.findViewById(R.id.tv_sellerContactName);
        tvBuyerContactName = (DistributorTableItemView) rootView.findViewById(R.id.tv_buyerContactName);

    }

    /**
     * Reads seller, buyer and bank info up front and dereferences them without null checks, so the
     * model must carry all three.
     */
    public void bindDistributorContent(StDistributorContractModel model) {
        UserBasicBean sellerInfo = model.getSellerInfo();
        UserBasicBean buyerInfo = model.getBuyerInfo();
        BkSellerBankAccount bankInfo = model.getBankInfo();
        tvTitle.setText(model.getTitle());
        tvSendName.setText(String.format("发件人：%S-%S (%S)", sellerInfo.getUserName(), sellerInfo.getCpName(), sellerInfo.getContactPhone()));
        tvReceiveName.setText(String.format("收件人：%S-%S (%S)", buyerInfo.getUserName(), buyerInfo.getCpName(), buyerInfo.getContactPhone()));
        // Send time is optional: when empty, the row keeps its previous text; otherwise the string
        // is parsed as a long timestamp before formatting.
        if (!TextUtils.isEmpty(model.getSendTime())) {
            tvSendTime.setText("发送时间：" + DateUtils.getLongToStringData(Long.parseLong(model.getSendTime())));
        }

        // The logo and company name in the header come from the buyer, while the seller appears
        // only in the sender line and the table rows.
        BitmapNetworkDisplay.getInstance(context).display(tvCpLogo, buyerInfo.getCpLogo());
        tvCpName.setText(buyerInfo.getCpName());
        // Unlike send time, the create time is parsed without an emptiness check.
        tvCreateTime.setText("创建日期：" + DateUtils.getDateByTimeMilles(Long.parseLong(model.getCreateTime())));
        tvSeller.setTabValue(sellerInfo.getCpName());
        tvBuyer.setTabValue(buyerInfo.getCpName());
        tvSellerContactName.setTabValue(String.format("%s (%S)", sellerInfo.getUserName(), sellerInfo.getContactPhone()));
        tvBuyerContactName.setTabValue(String.format("%s (%S)", buyerInfo.getUserName(), buyerInfo.getContactPhone()));

        tvTabTitle.setTabValue(model.getTitle());
        // Builds one styled value: a small white tag on a green background, then bank name and
        // account in parentheses at size 12, and the branch name on a second line in gray.
        Spans spans = Spans.builder()
                .text("对公", 10, context.getResources().getColor(R.color.white)).backgroundColor(context.getResources().getColor(R.color.light_green))
                .text(bankInfo.getBankName(), 12, context.getResources().getColor(R.color.text_black))
                .text("(" + bankInfo.getAccount() + ")", 12, context.getResources().getColor(R.color.text_black))
                .text("\n" + bankInfo.getBankSubName(), 12, context.getResources().getColor(R.color.msg_gray))
                .build();
        tvTabAccount.setTabValue(spans);
        // The bank logo is set only when a face URL is present, so an earlier logo on a reused
        // view stays.
        if (!TextUtils.isEmpty(bankInfo.getBankFace())) {
            tvTabAccount.setTabLogo(bankInfo.getBankFace());
        }
        // A go date "A" with back date "B" renders as "A 至 B"; with no back date only "A" is
        // shown.
        tvTabTime.setTabValue(String.format("%s%s", model.getGoDate(), (TextUtils.isEmpty(model.getBackDate()) ? "" : " 至 " + model.getBackDate())));
        // Place and traffic rows are shown only for the line-type contract, and hidden for every
        // other type.
        if (StDistributorContractModel.DISTRIBUTOR_TYPE_LINE == model.getType()) {
            tvTabGoPlace.setTabValue(model.getGoPlace());
            tvTabTraffic.setTabValue(String.format("%S?%S", model.getGoTraffic(), model.getBackTraffic()));
            tvTabGoPlace.setVisibility(View.VISIBLE);
            tvTabTraffic.setVisibility(View.VISIBLE);
        } else {
            tvTabGoPlace.setVisibility(View.GONE);
            tvTabTraffic.setVisibility(View.GONE);
        }
        // With adults "2" and child count "1" the row reads "2成人 1儿童"; with an empty child count
        // it is "2成人 " with a trailing space.
        tvTabPeopleNum.setTabValue(String.format("%s成人 %s", model.getAdultsNum(), (TextUtils.isEmpty(model.getChildNum()) ? "" : model.getChildNum() + "儿童")));
        Spans spans2 = Spans.builder()
                .text("￥" + model.getTotalPrice(), 12, context.getResources().getColor(R.color.hotel_price_color))
                .build();
        tvTabPrice.setTabValue(spans2);
        // The description content is treated as HTML, so tags in it become formatting rather than
        // literal text.
        tvDesc.setText(Html.fromHtml(model.getContent()));
        // Prefixing with "" turns state and invoice flag into strings, so the check works whatever
        // their type. Invoice rows appear only when state is 2 and the invoice flag is 1;
        // otherwise the whole block is hidden.
        if ("2".equals("" + model.getState()) && "1".equals("" + model.getIsInvoice())) {
            llTabInvoice.setVisibility(View.VISIBLE);
            tvTabInvoiceName.setTabValue(model.getInvoiceName());
            tvTabInvoiceNum.setTabValue(model.getInvoiceNumer());
            tvTabInvoiceContent.setTabValue(model.getInvoiceContent());
            tvTabHas.setTabValue("需要发票");
        } else {
            llTabInvoice.setVisibility(View.GONE);

        }
        // The tip tag shows only when the state is 2 and the identity set earlier is exactly
        // "seller"; a null identity hides it.
        if ("2".equals("" + model.getState()) && "seller".equals(identityType)) {
            tv_tips_tag.setVisibility(View.VISIBLE);
        } else {
            tv_tips_tag.setVisibility(View.GONE);
        }


    }


}

/*
 * Builds and fills the overseas-purchase block of a deal detail screen: price, payment methods,
 * shipping, a tip and a list of links. `getHeadView` inflates the layout and caches every child
 * view in fields, so it must run before `setHaiTaoData`, which reads those fields. `setMargin`
 * only stores the margins until the view exists, and `setHaiTaoData` reapplies them on each call.
 * Each row is hidden when its data is empty, and a null deal hides the whole block. `LinkAdapter`
 * feeds the link list, and each row opens the link's scheme through `ForwardUtils`.
 */
package com.draleren.expressnews.NewsDetail;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealHaitao;
import com.CalleTo.CalleTo.ProtocalProcess.Model.HaiTao.HaiTaoLinkData;
import com.CalleTo.CalleTo.ProtocalProcess.Model.HaiTao.TuWenData;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.ui.widget.MNoScrollListView;
import com.mb.library.utils.xml.MHtmlStrToSpannFormat;
import com.mb.library.utils.xml.MyHtmlTagHandler;
import com.draleren.expressnews.model.ForwardUtils;

import java.util.ArrayList;

public class HaiTaoLayout {
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    private View                      mView;
    private LinearLayout mHaitaoInfoLayout;
    private LinearLayout mHaitaoPriceLayout;
    private TextView mHaitaoPriceTitle;
    private TextView mHaitaoPrice;
    private LinearLayout              mHaitaoPaymentLayout;
    private TextView mHaitaoPaymentTitle;
    private TextView mHaitaoPayment;
    private LinearLayout              mHaitaoShippingLayout;
    private TextView mHaitaoShippingTitle;
    private TextView mHaitaoShipping;
    private LinearLayout              mHaitaoTipLayout;
    private TextView mHaitaoTipTitle;
    private TextView mHaitaoTipText;
    private MNoScrollListView mLinksListView;
    private LinkAdapter               mAdapter;
    private float mDensity = 1.0f;
    private int screenWidth ;

    /**
     * Kept so that `setHaiTaoData` can reapply margins that `setMargin` received before
     * `getHeadView` had created the block.
     */
    private int mLeft;
    private int mTop;
    private int mRight;
    private int mBottom;

    public HaiTaoLayout(Context context){
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mDensity = context.getResources().getDisplayMetrics().density;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public View getHeadView(){
        mView = mLayoutInflater.inflate(R.layout.deal_haitao_layout, null);
        mHaitaoInfoLayout = (LinearLayout) mView.findViewById(R.id.haitao_info_layout);
        mHaitaoPriceLayout = (LinearLayout)mView.findViewById(R.id.haitao_price_layout);
        mHaitaoPriceTitle = (TextView)mView.findViewById(R.id.haitao_price_title);
        mHaitaoPrice = (TextView)mView.findViewById(R.id.haitao_price);
        mHaitaoPaymentLayout = (LinearLayout)mView.findViewById(R.id.haitao_payment_layout);
        mHaitaoPaymentTitle = (TextView)mView.findViewById(R.id.haitao_payment_title);
        mHaitaoPayment = (TextView)mView.findViewById(R.id.haitao_payment);
        mHaitaoShippingLayout = (LinearLayout)mView.findViewById(R.id.haitao_shipping_layout);
        mHaitaoShippingTitle = (TextView)mView.findViewById(R.id.haitao_shipping_title);
        mHaitaoShipping = (TextView)mView.findViewById(R.id.haitao_shipping);
        mHaitaoTipLayout = (LinearLayout)mView.findViewById(R.id.haitao_tip_layout);
        mHaitaoTipTitle = (TextView)mView.findViewById(R.id.haitao_tip_title);
        mHaitaoTipText = (TextView)mView.findViewById(R.id.haitao_tip_text);

        mLinksListView = (MNoScrollListView) mView.findViewById(R.id.link_listview);
        return mView;
    }

    /**
     * Before `getHeadView`, `mHaitaoInfoLayout` is null, so the values are only stored.
     * Afterwards, the existing `LinearLayout.LayoutParams` object is edited in place.
     */
    public void setMargin (int left, int top, int right, int bottom){
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
        if(mHaitaoInfoLayout!=null){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mHaitaoInfoLayout.getLayoutParams();
            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;
            layoutParams.rightMargin = right;
            layoutParams.bottomMargin = bottom;
        }
    }


    public  void setHaiTaoData(DealHaitao aDealHaitao) {
        if (aDealHaitao != null) {
            mHaitaoInfoLayout.setVisibility(View.VISIBLE);

            if(mHaitaoInfoLayout!=null){
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mHaitaoInfoLayout.getLayoutParams();
                layoutParams.leftMargin = mLeft;
                layoutParams.topMargin = mTop;
                layoutParams.rightMargin = mRight;
                layoutParams.bottomMargin = mBottom;
            }

            // Measures the fixed price label with the price title's paint and gives all four
            // titles that width, so the value columns line up. Adding 0.5 before the int cast
            // rounds to the nearest pixel: 87.6 becomes 88.1 and then 88.
            float aTxTotalSize = mHaitaoPriceTitle.getPaint().measureText("到手价格：");
            mHaitaoPriceTitle.setWidth((int)(aTxTotalSize + 0.5f));
            mHaitaoPaymentTitle.setWidth((int)(aTxTotalSize + 0.5f));;
            mHaitaoShippingTitle.setWidth((int)(aTxTotalSize + 0.5f));;
            mHaitaoTipTitle.setWidth((int)(aTxTotalSize + 0.5f));;
            // The price row is hidden only when both prices are null or empty. `TextUtils.isEmpty`
            // is true for either case.
            if(TextUtils.isEmpty(aDealHaitao.getPrice())&&TextUtils.isEmpty(aDealHaitao.getChinaPrice())){
                mHaitaoPrice.setText("");
                mHaitaoPriceLayout.setVisibility(View.GONE);
            }else{
                mHaitaoPriceLayout.setVisibility(View.VISIBLE);
                SpannableStringBuilder spBuilder = new SpannableStringBuilder();
                SpannableString priceSpann = null;
                SpannableString chinaPriceSpann = null;
                // `priceStr` is the price itself, so `indexOf` returns 0 and the red span covers
                // the whole text. For example, "$25" gets a span from 0 to 3.
                if(!TextUtils.isEmpty(aDealHaitao.getPrice())){
                    String priceStr = aDealHaitao.getPrice();
                    priceSpann = new SpannableString(priceStr);
                    priceSpann.setSpan(new ForegroundColorSpan(0xffff0000),priceStr.indexOf(aDealHaitao.getPrice()),priceStr.indexOf(aDealHaitao.getPrice())+aDealHaitao.getPrice().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else{
                    priceSpann = new SpannableString("");
                }

                if(!TextUtils.isEmpty(aDealHaitao.getChinaPrice())){
                    // Only the price after the label is struck through. For example, with a
                    // 4-character label and "¥199", the span runs from 4 to 8, leaving the label
                    // plain.
                    String chinaPriceStr = "国内价：" + aDealHaitao.getChinaPrice();
                    chinaPriceSpann = new SpannableString(chinaPriceStr);
                    chinaPriceSpann.setSpan(new StrikethroughSpan(),chinaPriceStr.indexOf(aDealHaitao.getChinaPrice()),chinaPriceStr.indexOf(aDealHaitao.getChinaPrice())+aDealHaitao.getChinaPrice().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else{
                    chinaPriceSpann =new SpannableString("");
                }
                // The order is the red price, then the direct-delivery marker when
                // `getDirectDelivery()` is true, then the struck domestic price. An absent price
                // adds an empty string here.
                spBuilder.append(priceSpann).append(aDealHaitao.getDirectDelivery()?"（直邮）":"").append(chinaPriceSpann);

                mHaitaoPrice.setText(spBuilder);
            }

            // Joins the payment names with a full-width comma, then deletes the trailing
            // separator, so [A, B] becomes "A，B". A null or empty list leaves the buffer empty,
            // which hides the row.
            StringBuffer sbPayment = new StringBuffer();
            if(aDealHaitao.getPayment()!=null) {
                for (TuWenData item: aDealHaitao.getPayment()) {
                    sbPayment.append(item.getName()).append("，");
                }
                if(sbPayment.length()>0){
                    sbPayment.deleteCharAt(sbPayment.length() - 1);
                }
            }
            if(sbPayment.length()>0){
                mHaitaoPaymentLayout.setVisibility(View.VISIBLE);
                mHaitaoPayment.setText(sbPayment.toString());
            }else{
                mHaitaoPayment.setText("");
                mHaitaoPaymentLayout.setVisibility(View.GONE);
            }

            // Same join as for payment, but with a single space, so [X, Y] becomes "X Y".
            StringBuffer sbShipping = new StringBuffer();
            if(aDealHaitao.getShipping()!=null) {
                for (TuWenData item: aDealHaitao.getShipping()) {
                    sbShipping.append(item.getName()).append(" ");
                }
                if(sbShipping.length()>0){
                    sbShipping.deleteCharAt(sbShipping.length() - 1);
                }
            }
            if(sbShipping.length()>0){
                mHaitaoShippingLayout.setVisibility(View.VISIBLE);
                mHaitaoShipping.setText(sbShipping.toString());
            }else{
                mHaitaoShipping.setText("");
                mHaitaoShippingLayout.setVisibility(View.GONE);
            }

            // The tip is first rewritten by `MHtmlStrToSpannFormat`, then parsed as HTML with no
            // image getter and with `MyHtmlTagHandler` for extra tags.
            if(!TextUtils.isEmpty(aDealHaitao.getTip())) {
                mHaitaoTipText.setText(Html.fromHtml(MHtmlStrToSpannFormat.mSpannFormat(aDealHaitao.getTip()), null, new MyHtmlTagHandler()));

                mHaitaoTipLayout.setVisibility(View.VISIBLE);
            }else{
                mHaitaoTipText.setText("");
                mHaitaoTipLayout.setVisibility(View.GONE);
            }

            // A new adapter is built on every call over the deal's link list, replacing whatever
            // the list showed before.
            mAdapter = new LinkAdapter(mContext,0,aDealHaitao.getLinks());
            mLinksListView.setAdapter(mAdapter);
        } else {
            // Only the outer block is hidden. The inner rows keep the text from the previous deal
            // until non-null data arrives.
            mHaitaoInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each link row shows the link name parsed as HTML. Tapping the row forwards the link's scheme
     * to `ForwardUtils.forwardByScheme`.
     */
    public static class LinkAdapter extends BaseAdapter<HaiTaoLinkData> {

        /**
         * `textViewResourceId` goes to the base class, and the list is stored in the inherited
         * `mDatas`, which `getView` reads by position.
         */
        public LinkAdapter(Context context, int textViewResourceId,
                           ArrayList<HaiTaoLinkData> aDatas) {
            super(context, textViewResourceId);
            mDatas = aDatas;
        }

        @Override
        protected Object setUpView(View aView) {
            final ViewHolder aViewHolder = new ViewHolder();
            aViewHolder.mItemLink = (TextView)aView.findViewById(R.id.item_link);
            return aViewHolder;
        }

        @Override
        protected void setViewData(Object holder, Object data) {
            final ViewHolder aViewHolder = (ViewHolder)holder;
            try{
                final HaiTaoLinkData aHaiTaoLinkData = (HaiTaoLinkData)data;
                aViewHolder.mItemLink.setText(Html.fromHtml(aHaiTaoLinkData.getName() == null ? "" : aHaiTaoLinkData.getName()));
                aViewHolder.mItemLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ForwardUtils.forwardByScheme(mContext, aHaiTaoLinkData.getScheme());
                    }
                });

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        protected View getView(int position, View convertView) {
            ViewHolder aViewHolder = null;
            if(convertView == null){
                convertView = getConvertViewbyId(R.layout.haitao_links_item);
                aViewHolder = (ViewHolder)setUpView(convertView);//创建新的ViewHolder
                convertView.setTag(aViewHolder);
            }else {
                aViewHolder = (ViewHolder)convertView.getTag();
            }
            setViewData(aViewHolder,mDatas.get(position));
            return convertView;
        }

        static class ViewHolder {
            public TextView mItemLink;
        }
    }
}

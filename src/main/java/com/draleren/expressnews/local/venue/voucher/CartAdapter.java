/*
 * Backs an expandable shopping-cart list. setCartData fills one groups list with the normal
 * merchant groups, then appends a synthetic expired group whose group_item_type is 1. The get*View
 * methods inflate one of two layouts per row type and bind it through cached view holders. Row
 * clicks go to inner listener classes. In edit mode they toggle a purely local selection, kept in
 * isEditSelect and in the selectedIds map so it survives a reload. Otherwise they call
 * LocalServiceApi to select goods, change quantities or delete goods. The adapter is that API's
 * ResponseCallback: results are posted to a main-looper Handler, handleApiResult routes them by
 * their identify tag, and outcomes go back to the host through CartAdapterListener, while the
 * requesting flag drops new requests during one in flight.
 */
package com.draleren.expressnews.local.venue.voucher;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.belvonor.android.R;

import app.api.DeleteGoodsResponse;
import app.api.LocalServiceApi;
import app.api.SelectAllResponse;
import api.UpdateGoodsResponse;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.toast.ToastUtils;
import callback.ResponseCallback;
import com.mb.library.ui.widget.ConfirmDialog;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartGoodsGroup;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartGoodsItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartSummary;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.SubmitGoodsGroup;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;

import java.util.ArrayList;

/**
 * Groups of the expandable list are CartGoodsGroup entries and children are their CartGoodsItem
 * goods. The adapter passes itself as the callback to every LocalServiceApi call, so all three
 * request kinds end in onSuccess, onError or onRequestCanceled here.
 */
public class CartAdapter extends BaseExpandableListAdapter implements ResponseCallback {

    /**
     * Host hooks, each guarded by a null check before use. showLoading is called when a request
     * starts, and hideLoading on failure or a null tag. onSelectionChanged follows local edit-mode
     * toggles, and onOperationDone follows a successful server operation. Its argument is false
     * after a selection change and true after a quantity change or an expired-goods clear.
     */
    interface CartAdapterListener {
        void showLoading(String tips);

        void hideLoading();

        void onSelectionChanged();

        void onOperationDone(boolean showLoading);
    }

    /**
     * Bound to the clear text of the expired group header. After a confirm dialog it deletes every
     * goods item of that group in a single request.
     */
    class ExpiredClearClickListener implements View.OnClickListener {
        CartGoodsGroup group;
        ExpiredGroupHolder expiredHolder;

        ExpiredClearClickListener(ExpiredGroupHolder holder, CartGoodsGroup expiredGoods) {
            this.group = expiredGoods;
            this.expiredHolder = holder;
        }

        @Override
        public void onClick(View v) {
            // Ignores clicks from any view other than this holder's clear text, and does nothing
            // when the holder or the group is missing.
            if (expiredHolder == null || group == null || v != expiredHolder.clearText) return;
            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setMessage("确定要清空失效商品吗？");
            dialog.setNegativeButton("取消", view -> dismissDialog(dialog, view));
            dialog.setPositiveButton("确定", view -> confirmClear(dialog, view));
            dialog.show();

        }

        private static void dismissDialog(ConfirmDialog dialog, View view) {
            dialog.dismiss();
        }

        /**
         * The dialog is dismissed first, then the ids are joined: goods ids 12, 34 and 56 become
         * "12,34,56", the same comma format the other requests use.
         */
        private void confirmClear(ConfirmDialog dialog, View view) {
            dialog.dismiss();
            StringBuilder builder = new StringBuilder();
            boolean first = true;
            if (group.goods != null && group.goods.size() > 0) {
                for (int i = 0; i < group.goods.size(); i++) {
                    CartGoodsItem item = group.goods.get(i);
                    if (first) {
                        first = false;
                    } else {
                        builder.append(",");
                    }
                    builder.append(item.id);
                }
            }
            // A group with null or empty goods yields an empty string, so no delete request is
            // sent.
            if (TextUtils.isEmpty(builder.toString())) return;
            clearExpiredGoods(builder.toString());
        }
    }

    /**
     * View references for the expired group header, created once per inflated row and stored in
     * the row's tag for reuse.
     */
    static class ExpiredGroupHolder {
        View divider;
        TextView clearText;

        ExpiredGroupHolder(View convertView) {
            clearText = convertView.findViewById(R.id.text_clear);
            divider = convertView.findViewById(R.id.view_line);
        }
    }

    /**
     * Cached views of a normal merchant group header: the select area with its checkbox, the
     * clickable content area with the title text, and the top divider.
     */
    static class GroupHolder {
        View divider;
        LinearLayout contentLayout;
        LinearLayout selectLayout;
        CheckBox checkBox;
        TextView positionText;

        GroupHolder(View convertView) {
            contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
            selectLayout = (LinearLayout) convertView.findViewById(R.id.ll_select);
            checkBox = (CheckBox) convertView.findViewById(R.id.cb_GroupItem);
            positionText = (TextView) convertView.findViewById(R.id.tv_Position);
            divider = convertView.findViewById(R.id.view_line);
        }
    }

    /**
     * Handles the two clickable areas of a normal group header. The select area changes selection
     * and the content area opens the merchant detail screen.
     */
    class GroupClickListener implements View.OnClickListener {
        CartGoodsGroup group;
        GroupHolder groupHolder;

        GroupClickListener(GroupHolder holder, CartGoodsGroup g) {
            this.group = g;
            this.groupHolder = holder;
        }

        @Override
        public void onClick(View v) {
            if (group == null || groupHolder == null) return;
            if (v == groupHolder.selectLayout) {
                // Edit mode is local only: every item gets the inverse of group.isEditSelect(),
                // and the same value goes into selectedIds by id. That way setCartData can restore
                // it after the cart is reloaded.
                if (isEditMode) {
                    boolean select = !group.isEditSelect();
                    if (group.goods != null && group.goods.size() > 0) {
                        for (int i = 0; i < group.goods.size(); i++) {
                            CartGoodsItem item = group.goods.get(i);
                            item.isEditSelect = select;
                            selectedIds.put(item.id, item.isEditSelect);
                        }
                    }
                    notifyDataSetChanged();
                    if (callback != null) {
                        callback.onSelectionChanged();
                    }
                } else {
                    // Outside edit mode the server holds the selection. All item ids of the group
                    // are joined and sent in one call, "unselected" if group.isSelect() is true
                    // and "selected" otherwise. The list only changes once the host reacts to
                    // onOperationDone.
                    StringBuilder builder = new StringBuilder();
                    boolean first = true;
                    if (group.goods != null && group.goods.size() > 0) {
                        for (int i = 0; i < group.goods.size(); i++) {
                            CartGoodsItem item = group.goods.get(i);
                            if (first) {
                                first = false;
                            } else {
                                builder.append(",");
                            }
                            builder.append(item.id);
                        }
                    }
                    if (TextUtils.isEmpty(builder.toString())) {
                        return;
                    }
                    if (group.isSelect()) {
                        selectGoods("unselected", builder.toString());
                    } else {
                        selectGoods("selected", builder.toString());
                    }
                }
            } else if (v == groupHolder.contentLayout) {
                // Opens the merchant detail screen, passing goodsGroup.resId as a string extra. A
                // group without goodsGroup does nothing.
                if (group.goodsGroup == null) return;
                Intent intent = new Intent(context, BusinessDetailActivity.class);
                intent.putExtra("businessId", String.valueOf(group.goodsGroup.resId));
                context.startActivity(intent);
            }
        }
    }

    /**
     * 可用的商品ViewHolder
     */
    static class GoodsChildHolder {
        LinearLayout rootLayout;
        LinearLayout selectLayout;
        ImageView image;
        CheckBox checkBox;
        TextView nameText;
        TextView limitText;
        TextView priceText;
        TextView valueText;
        EditText countEdit;
        TextView reduceText;
        TextView addText;
        /**
         * Holds the group totals. bindChildView shows it only on the last child of a group.
         */
        LinearLayout totalInfoLayout;

        TextView totalPriceText;
        TextView totalValueText;

        GoodsChildHolder(View convertView) {
            rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_root);
            selectLayout = (LinearLayout) convertView.findViewById(R.id.ll_select);
            image = (ImageView) convertView.findViewById(R.id.image_cover);
            checkBox = (CheckBox) convertView.findViewById(R.id.cb_Item);
            nameText = (TextView) convertView.findViewById(R.id.tv_GoodName);
            limitText = (TextView) convertView.findViewById(R.id.tv_LimitCount);
            priceText = (TextView) convertView.findViewById(R.id.text_price);
            valueText = (TextView) convertView.findViewById(R.id.text_value);
            countEdit = (EditText) convertView.findViewById(R.id.et_Count);
            reduceText = (TextView) convertView.findViewById(R.id.tv_Reduce);
            addText = (TextView) convertView.findViewById(R.id.tv_Add);
            totalInfoLayout = (LinearLayout) convertView.findViewById(R.id.ll_total_info);
            totalPriceText = (TextView) convertView.findViewById(R.id.text_total_price);
            totalValueText = (TextView) convertView.findViewById(R.id.text_total_value);
        }
    }

    /**
     * One instance per clickable view of a goods row. onClick tells the select area, add, reduce
     * and row body apart by comparing the clicked view with the holder's fields.
     */
    class GoodsChildClickListener implements View.OnClickListener {
        CartGoodsItem goods;
        GoodsChildHolder holder;

        GoodsChildClickListener(GoodsChildHolder holder2, CartGoodsItem goods2) {
            goods = goods2;
            holder = holder2;
        }

        @Override
        public void onClick(View v) {
            if (holder == null || goods == null) return;
            // Edit-mode toggles change only the item and selectedIds and then refresh the list.
            // Normal-mode toggles ask the server and wait for the response.
            if (v == holder.selectLayout) {
                // 选择
                if (isEditMode) {
                    goods.isEditSelect = !goods.isEditSelect;
                    selectedIds.put(goods.id, goods.isEditSelect);
                    notifyDataSetChanged();
                    if (callback != null) {
                        callback.onSelectionChanged();
                    }
                } else {
                    // 调用接口选择或取消选择商品
                    if (goods.isSelect()) {
                        selectGoods("unselected", goods.id + "");
                    } else {
                        selectGoods("selected", goods.id + "");
                    }
                }
            } else if (v == holder.addText) {
                // 加法
                if (goods.maxBuyNum > 0) {
                    if (goods.quantity >= goods.maxBuyNum) {
                        handler.obtainMessage(1000, "该商品不能购买更多哦~").sendToTarget();
                        return;
                    }
                } else {
                    if (goods.quantity >= goods.sku) {
                        handler.obtainMessage(1000, "该商品内存不足啦~").sendToTarget();
                        return;
                    }
                }
                // Sends a delta of +1, not the new total. The server applies it, and the refreshed
                // cart supplies the new quantity.
                changeGoodsCount(goods.id + "", 1);
            } else if (v == holder.reduceText) {
                // 减法
                if (goods.minBuyNum > 0) {
                    if (goods.quantity <= goods.minBuyNum) {
                        handler.obtainMessage(1000, "该商品至少购买" + goods.minBuyNum + goods.unit + "哦~").sendToTarget();
                        return;
                    }
                } else {
                    if (goods.quantity <= 1) {
                        handler.obtainMessage(1000, "该商品至少购买1" + goods.unit + "哦~").sendToTarget();
                        return;
                    }
                }
                // Delta of -1, sent only when the item is above its minimum.
                changeGoodsCount(goods.id + "", -1);
            } else if (v == holder.rootLayout) {
                Intent intent = new Intent(context, VoucherMainDetailActivity.class);
                intent.putExtra("businessId", goods.businessId);
                intent.putExtra("mVoucherId", String.valueOf(goods.id));
                // The type extra is 4 when goods.type is the string "4". Any other value, null
                // included, gives 3.
                intent.putExtra("type", "4".equals(goods.type) ? 4 : 3);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Cached views of an expired goods row. It has no selection or quantity controls, only image,
     * name, state text and the clickable root.
     */
    static class ExpiredChildHolder {
        LinearLayout rootLayout;
        ImageView image;
        TextView nameText;
        TextView limitText;

        ExpiredChildHolder(View convertView) {
            image = (ImageView) convertView.findViewById(R.id.image_cover);
            nameText = (TextView) convertView.findViewById(R.id.tv_GoodName);
            limitText = (TextView) convertView.findViewById(R.id.tv_LimitCount);
            rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_root);
        }
    }

    /**
     * Only the root layout of an expired row reacts. It opens the merchant detail screen for the
     * item's businessId.
     */
    class ExpiredChildClickListener implements View.OnClickListener {
        CartGoodsItem goods;
        ExpiredChildHolder expiredHolder;

        ExpiredChildClickListener(ExpiredChildHolder holder, CartGoodsItem goods2) {
            goods = goods2;
            expiredHolder = holder;
        }

        @Override
        public void onClick(View v) {
            if (goods == null || expiredHolder == null || v != expiredHolder.rootLayout) {
                return;
            }
            Intent intent = new Intent(context, BusinessDetailActivity.class);
            intent.putExtra("businessId", goods.businessId);
            context.startActivity(intent);
        }
    }

    /**
     * Used to inflate rows, build dialogs, start activities and construct each LocalServiceApi
     * instance.
     */
    private Context context;

    public CartAdapter(Context context) {
        this.context = context;
    }

    /**
     * 分组列表数据
     */
    private ArrayList<CartGoodsGroup> groups = new ArrayList<CartGoodsGroup>();

    // 加减商品
    private void changeGoodsCount(String id, int count) {
        if (requesting) {
            return;
        }
        requesting = true;
        if (callback != null) {
            callback.showLoading("");
        }
        LocalServiceApi api = new LocalServiceApi(context);
        api.updateCartGoods(id, count, this, "api_update_goods");
    }

    // 选择商品
    private void selectGoods(String select, String ids) {
        // select is either "selected" or "unselected", and ids is a single id or a comma-joined
        // list.
        if (requesting) {
            return;
        }
        requesting = true;
        if (callback != null) {
            callback.showLoading("");
        }
        LocalServiceApi api = new LocalServiceApi(context);
        api.selectCartGoods(select, ids, this, "api_select_some");
    }

    // 清除失效商品
    private void clearExpiredGoods(String ids) {
        // ids is the comma-joined list built by ExpiredClearClickListener. The "api_clear_expired"
        // tag routes the response to the delete branch.
        if (requesting) {
            return;
        }
        requesting = true;
        if (callback != null) {
            callback.showLoading("");
        }
        LocalServiceApi api = new LocalServiceApi(context);
        api.deleteCartGoods(ids, this, "api_clear_expired");
    }

    @Override
    public void onSuccess(Object responseData, Object identify) {
        requesting = false;
        handler.post(() -> dispatchApiResult(responseData, identify));
    }

    @Override
    public void onError(Object responseData, Object identify) {
        // Sends what 2000 without an obj, so the handler hides loading and falls back to the
        // generic failure toast.
        requesting = false;
        handler.sendEmptyMessage(2000);
    }

    @Override
    public void onRequestCanceled(Object identify) {
        // Only clears the flag. No message, toast or host callback follows a cancellation.
        requesting = false;
    }

    private void dispatchApiResult(Object responseData, Object identify) {
        handleApiResult(responseData, identify);
    }

    /**
     * Public, so it can also be called directly. It clears requesting again for that reason. A
     * null tag just hides loading. In every branch success needs the matching response type,
     * non-null response data and isSuccess() true; anything else sends message 2000. On success,
     * hiding the loading indicator is left to the host through onOperationDone.
     */
    public void handleApiResult(Object responseData, Object identify) {
        requesting = false;
        if (identify == null) {
            if (callback != null) {
                callback.hideLoading();
            }
            return;
        }
        if ("api_select_some".equals(identify)) {
            boolean success = false;
            if (responseData instanceof SelectAllResponse) {
                SelectAllResponse response = (SelectAllResponse) responseData;
                if (response.getResponseData() != null && response.getResponseData().isSuccess()) {
                    success = true;
                    if (callback != null) {
                        callback.onOperationDone(false);
                    }
                }
            }
            if (!success) {
                handler.sendEmptyMessage(2000);
            }
        } else if ("api_update_goods".equals(identify)) {
            boolean success = false;
            String msg = "";
            if (responseData instanceof UpdateGoodsResponse) {
                UpdateGoodsResponse response = (UpdateGoodsResponse) responseData;
                if (response.getResultCode() == 0) {
                    if (response.getResponseData() != null && response.getResponseData().isSuccess()) {
                        success = true;
                        if (callback != null) {
                            callback.onOperationDone(true);
                        }
                    }
                } else {
                    msg = response.getTips();
                }
            }
            if (!success) {
                handler.obtainMessage(2000, msg).sendToTarget();
            }
        } else if ("api_clear_expired".equals(identify)) {
            boolean success = false;
            if (responseData instanceof DeleteGoodsResponse) {
                DeleteGoodsResponse response = (DeleteGoodsResponse) responseData;
                if (response.getResponseData() != null && response.getResponseData().isSuccess()) {
                    success = true;
                    if (callback != null) {
                        callback.onOperationDone(true);
                    }
                }
            }
            if (!success) {
                handler.sendEmptyMessage(2000);
            }
        }
    }

    /**
     * Bound to the main looper, so messages from any thread end up on the UI thread. Two codes are
     * used: 2000 ends a failed request, and 1000 is a limit tip raised before any request starts.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 2000) {
                if (callback != null) {
                    callback.hideLoading();
                }
                // msg.obj must be a String or null. A null or empty text falls back to the generic
                // failure toast.
                String msg2 = (String) msg.obj;
                if (TextUtils.isEmpty(msg2)) {
                    ToastUtils.showBottomCustomToast("操作失败！");
                } else {
                    ToastUtils.showBottomCustomToast(msg2);
                }
            } else if (what == 1000) {
                // Only shows the tip. Loading is not touched, because no request was started for a
                // 1000 message.
                String msg1 = (String) msg.obj;
                if (!TextUtils.isEmpty(msg1)) {
                    ToastUtils.showBottomCustomToast(msg1);
                }
            }
        }
    };

    /**
     * 选中的商品Id
     */
    private SparseBooleanArray selectedIds = new SparseBooleanArray();

    /**
     * Forgets the remembered ids but leaves each item's isEditSelect flag as it is.
     * selectAllForEdit(false) clears both.
     */
    public void clearSelection() {
        if (selectedIds != null) {
            selectedIds.clear();
        }
    }

    /** The ticked goods for the pre-order: buildSubmitList's groups as the CartGoods the order API sends. */
    public ArrayList<com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartGoods> getSelectedGoods() {
        // buildSubmitList's result is serialized to JSON with fastjson and parsed back as
        // CartGoods, which maps properties by name. A null submit list yields null.
        ArrayList<SubmitGoodsGroup> submit = buildSubmitList();
        return submit == null ? null : new ArrayList<>(com.alibaba.fastjson.JSON.parseArray(
                com.alibaba.fastjson.JSON.toJSONString(submit), com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartGoods.class));
    }

    /**
     * Returns null when there are no groups, but an empty list when groups exist and nothing is
     * selected, so callers see both. Only normal groups that have goodsGroup set count. For
     * example, one selected item in the second group gives a single SubmitGoodsGroup with that
     * group's goodsGroup.id and the item's id, quantity and version.
     */
    public ArrayList<SubmitGoodsGroup> buildSubmitList() {
        ArrayList<SubmitGoodsGroup> selectList = null;
        if (groups.size() > 0) {
            selectList = new ArrayList<SubmitGoodsGroup>();
            for (int i = 0; i < groups.size(); i++) {
                CartGoodsGroup g = groups.get(i);
                if (g.group_item_type != 0) {
                    continue;
                }
                ArrayList<SubmitGoodsGroup.SubmitGoodsItem> sgoods = null;
                if (g.goodsGroup != null && g.goods != null && g.goods.size() > 0) {
                    sgoods = new ArrayList<SubmitGoodsGroup.SubmitGoodsItem>();
                    for (CartGoodsItem goods : g.goods) {
                        if (goods.isSelect()) {
                            SubmitGoodsGroup.SubmitGoodsItem sgoods2 = new SubmitGoodsGroup.SubmitGoodsItem();
                            sgoods2.setId(goods.id);
                            sgoods2.setQuantity(goods.quantity);
                            sgoods2.setVersion(goods.version);
                            sgoods.add(sgoods2);
                        }
                    }
                }
                if (sgoods != null && sgoods.size() > 0) {
                    SubmitGoodsGroup sg = new SubmitGoodsGroup();
                    sg.setGoodsGroupId(g.goodsGroup.id);
                    sg.setGoods(sgoods);
                    selectList.add(sg);
                }
            }
        }
        return selectList;
    }

    /**
     * Comma-joins the ids of edit-selected items across normal groups, in list order. It returns
     * "" when none are marked, and the expired group is skipped.
     */
    public String getEditSelectedIds() {
        StringBuilder builder = new StringBuilder();
        if (groups.size() > 0) {
            boolean first = true;
            for (int i = 0; i < groups.size(); i++) {
                CartGoodsGroup g = groups.get(i);
                if (g.group_item_type != 0) {
                    continue;
                }
                if (g.goods != null && g.goods.size() > 0) {
                    for (int j = 0; j < g.goods.size(); j++) {
                        CartGoodsItem item = g.goods.get(j);
                        if (item.isEditSelect) {
                            if (first) {
                                first = false;
                            } else {
                                builder.append(",");
                            }
                            builder.append(item.id);
                        }
                    }
                }
            }
        }
        return builder.toString();
    }

    /**
     * Counts edit-marked items in normal groups only, the same set getEditSelectedIds joins.
     */
    public int countEditSelected() {
        int count = 0;
        if (groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                CartGoodsGroup g = groups.get(i);
                if (g.group_item_type != 0) {
                    continue;
                }
                if (g.goods != null && g.goods.size() > 0) {
                    for (int j = 0; j < g.goods.size(); j++) {
                        CartGoodsItem item = g.goods.get(j);
                        if (item.isEditSelect) {
                            count++;
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * 是否处于编辑模式
     */
    private boolean isEditMode;

    /**
     * Group level: it relies on each normal group's isSelect() or isEditSelect() rather than
     * scanning items. With no normal groups, an empty cart included, it returns true.
     */
    public boolean isAllSelected(boolean edit) {
        if (groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                CartGoodsGroup g = groups.get(i);
                if (g.group_item_type != 0) {
                    continue;
                }
                if (edit) {
                    if (!g.isEditSelect()) {
                        return false;
                    }
                } else {
                    if (!g.isSelect()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Item level: any selected item in a normal group returns false. A cart with no normal items
     * returns true. Expired goods never count.
     */
    public boolean hasNoneSelected(boolean edit) {
        if (groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                CartGoodsGroup g = groups.get(i);
                if (g.group_item_type != 0) {
                    continue;
                }
                if (g.goods != null && g.goods.size() > 0) {
                    for (int j = 0; j < g.goods.size(); j++) {
                        if (edit) {
                            if (g.goods.get(j).isEditSelect) {
                                return false;
                            }
                        } else {
                            if (g.goods.get(j).isSelect()) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Always rebuilds groups from scratch, so a null summary leaves the list empty. The expired
     * group is appended last, so it always follows every normal group.
     */
    public void setCartData(CartSummary cartSummary) {
        groups.clear();
        if (cartSummary == null) {
            return;
        }
        if (cartSummary.isHasNormalData()) {
            // When ids are remembered, each item's edit flag is restored by id.
            // SparseBooleanArray.get returns false for unknown ids, so items not in the map become
            // unselected. With an empty map the incoming isEditSelect values stay as received.
            if (selectedIds != null && selectedIds.size() > 0) {
                for (int i = 0; i < cartSummary.normalGoods.size(); i++) {
                    CartGoodsGroup g = cartSummary.normalGoods.get(i);
                    if (g == null) continue;
                    if (g.goods != null && g.goods.size() > 0) {
                        for (CartGoodsItem goods : g.goods) {
                            goods.isEditSelect = selectedIds.get(goods.id);
                        }
                    }
                }
            }
            // The summary's group objects are added directly, so later toggles modify the same
            // instances the summary holds.
            groups.addAll(cartSummary.normalGoods);
        }
        if (cartSummary.isHasExpiredData()) {
            // Wraps the expired goods in a new group with type 1. It has no goodsGroup, which
            // keeps it out of every selection and submit method.
            CartGoodsGroup expiredGroup = new CartGoodsGroup();
            expiredGroup.group_item_type = 1;
            expiredGroup.goods = cartSummary.expiredGoods;
            groups.add(expiredGroup);
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Out-of-range positions, or a group without goods, return null instead of throwing.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (groupPosition < 0 || groupPosition >= groups.size()) {
            return null;
        }
        CartGoodsGroup group = groups.get(groupPosition);
        if (group == null || group.goods == null || childPosition < 0 || childPosition >= group.goods.size()) {
            return null;
        }
        return group.goods.get(childPosition);
    }

    @SuppressWarnings("deprecation")
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        if (groupPosition >= 0 && groupPosition < groups.size()) {
            CartGoodsGroup group = groups.get(groupPosition);
            if (group.group_item_type == 1) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View rootview = convertView;
        try {
            int type = getChildType(groupPosition, childPosition);
            if (type == 0) {
                GoodsChildHolder holder = null;
                if (rootview == null) {
                    rootview = LayoutInflater.from(context).inflate(R.layout.item_shopingcarchild, parent, false);
                    holder = new GoodsChildHolder(rootview);
                    rootview.setTag(holder);
                } else {
                    holder = (GoodsChildHolder) rootview.getTag();
                }
                bindChildView(holder, groupPosition, childPosition);
            } else if (type == 1) {
                ExpiredChildHolder holder = null;
                if (rootview == null) {
                    rootview = LayoutInflater.from(context).inflate(R.layout.item_shoping_cart_expired_child, parent, false);
                    holder = new ExpiredChildHolder(rootview);
                    rootview.setTag(holder);
                } else {
                    holder = (ExpiredChildHolder) rootview.getTag();
                }
                bindExpiredChildView(holder, groupPosition, childPosition);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootview;
    }

    /**
     * A new listener bound to the current item is attached on every bind. Recycled holders show
     * different items, so a listener from a previous bind would act on the wrong goods.
     */
    private void bindChildView(final GoodsChildHolder holder, int groupPosition, int childPosition) {
        CartGoodsItem item = (CartGoodsItem) this.getChild(groupPosition, childPosition);
        holder.rootLayout.setOnClickListener(new GoodsChildClickListener(holder, item));

        String imgUrl = item.imageUrl;
        int imgSize = 320;
        int type = 2;
        String url = ImageUrlUtils.buildUrlForSize(imgUrl, imgSize, type);
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.image, url);

        holder.selectLayout.setOnClickListener(new GoodsChildClickListener(holder, item));
        holder.reduceText.setOnClickListener(new GoodsChildClickListener(holder, item));
        holder.addText.setOnClickListener(new GoodsChildClickListener(holder, item));

        // The checkbox shows the server selection normally and the local edit selection in edit
        // mode, read from isEditMode at bind time.
        if (!isEditMode) {
            holder.checkBox.setChecked(item.isSelect());
        } else {
            holder.checkBox.setChecked(item.isEditSelect);
        }
        holder.nameText.setText(item.name);
        if (item.maxBuyNum > 0) {
            holder.limitText.setVisibility(View.VISIBLE);
            // The limit text appears only when maxBuyNum is positive, e.g. maxBuyNum 3 with the
            // item's unit.
            holder.limitText.setText(String.format("限购%s%s", item.maxBuyNum + "", item.unit));
        } else {
            holder.limitText.setVisibility(View.GONE);
        }
        holder.priceText.setText(item.priceDesc);
        if (!TextUtils.isEmpty(item.valueDesc)) {
            holder.valueText.setVisibility(View.VISIBLE);
            holder.valueText.setText(item.valueDesc);
        } else {
            holder.valueText.setVisibility(View.GONE);
        }
        holder.countEdit.setText(item.quantity + "");
        // Only the last child shows the group totals. For a group of 3 goods, childPosition 2
        // shows totalAmountDesc and, if present, totalValueDesc.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            holder.totalInfoLayout.setVisibility(View.VISIBLE);
            CartGoodsGroup group = (CartGoodsGroup) getGroup(groupPosition);
            holder.totalPriceText.setText(group.totalAmountDesc);
            if (!TextUtils.isEmpty(group.totalValueDesc)) {
                holder.totalValueText.setVisibility(View.VISIBLE);
                holder.totalValueText.setText(group.totalValueDesc);
            } else {
                holder.totalValueText.setVisibility(View.GONE);
            }
        } else {
            holder.totalInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same image sizing as normal goods. The state description fills the limit slot and
     * is hidden when empty.
     */
    private void bindExpiredChildView(final ExpiredChildHolder holder, int groupPosition, int childPosition) {
        CartGoodsItem item = (CartGoodsItem) this.getChild(groupPosition, childPosition);
        String imgUrl = item.imageUrl;
        int imgSize = 320;
        int type = 2;
        String url = ImageUrlUtils.buildUrlForSize(imgUrl, imgSize, type);
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.image, url);
        holder.nameText.setText(item.name);
        if (!TextUtils.isEmpty(item.stateDesc)) {
            holder.limitText.setVisibility(View.VISIBLE);
            holder.limitText.setText(item.stateDesc);
        } else {
            holder.limitText.setVisibility(View.GONE);
        }

        holder.rootLayout.setOnClickListener(new ExpiredChildClickListener(holder, item));
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= groups.size()) {
            return 0;
        }
        CartGoodsGroup group = groups.get(groupPosition);
        if (group == null || group.goods == null || group.goods.size() <= 0) {
            return 0;
        }
        return group.goods.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= groups.size()) {
            return null;
        }
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        if (groups.size() > 0) {
            return groups.size();
        } else {
            return 0;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupType(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < groups.size()) {
            CartGoodsGroup group = groups.get(groupPosition);
            return group.group_item_type;
        }
        return 0;
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View rootview = convertView;
        try {
            int type = getGroupType(groupPosition);
            if (type == 0) {
                GroupHolder holder = null;
                if (rootview == null) {
                    rootview = LayoutInflater.from(context).inflate(R.layout.item_shopingcargroup, parent, false);
                    holder = new GroupHolder(rootview);
                    rootview.setTag(holder);
                } else {
                    holder = (GroupHolder) rootview.getTag();
                }
                bindGroupView(holder, groupPosition);
            } else if (type == 1) {
                ExpiredGroupHolder holder = null;
                if (rootview == null) {
                    rootview = LayoutInflater.from(context).inflate(R.layout.item_shoping_cart_expired, parent, false);
                    holder = new ExpiredGroupHolder(rootview);
                    rootview.setTag(holder);
                } else {
                    holder = (ExpiredGroupHolder) rootview.getTag();
                }

                // The clear listener is rebuilt on each bind so it holds the current expired group
                // and its goods.
                CartGoodsGroup group = (CartGoodsGroup) getGroup(groupPosition);
                holder.clearText.setOnClickListener(new ExpiredClearClickListener(holder, group));

                // The divider is hidden on the first row. The expired header is at position 0 when
                // the cart has no normal groups.
                if (groupPosition == 0) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootview;
    }

    /**
     * Shows the divider on every group but the first, then binds a fresh GroupClickListener to
     * both clickable areas and sets the checkbox from the mode-appropriate group selection.
     */
    private void bindGroupView(final GroupHolder holder, int groupPosition) {
        if (groupPosition == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        CartGoodsGroup g = (CartGoodsGroup) this.getGroup(groupPosition);
        holder.contentLayout.setOnClickListener(new GroupClickListener(holder, g));
        if (!isEditMode) {
            holder.checkBox.setChecked(g.isSelect());
        } else {
            holder.checkBox.setChecked(g.isEditSelect());
        }
        holder.selectLayout.setOnClickListener(new GroupClickListener(holder, g));

        // Reset first so a recycled row never keeps a previous group's title when this group has
        // none.
        holder.positionText.setText("");
        if (g.goodsGroup != null) {
            // With both titles, they are joined as HTML with a grey separator. The flag-taking
            // Html.fromHtml overload is used on API 24 and later, with flag 0 for legacy parsing,
            // and the older overload below that.
            if (!TextUtils.isEmpty(g.goodsGroup.title) && !TextUtils.isEmpty(g.goodsGroup.titleEn)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.positionText.setText(Html.fromHtml(g.goodsGroup.title + "<font color='#c0c0c0'> | </font>" + g.goodsGroup.titleEn, 0));
                } else {
                    holder.positionText.setText(Html.fromHtml(g.goodsGroup.title + "<font color='#c0c0c0'> | </font>" + g.goodsGroup.titleEn));
                }
            } else if (!TextUtils.isEmpty(g.goodsGroup.title)) {
                holder.positionText.setText(g.goodsGroup.title);
            } else if (!TextUtils.isEmpty(g.goodsGroup.titleEn)) {
                holder.positionText.setText(g.goodsGroup.titleEn);
            }
        }
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    /**
     * 网络请求中
     */
    private boolean requesting;

    /**
     * May be left null, since every use checks for it.
     */
    public void setCallback(CartAdapterListener callback) {
        this.callback = callback;
    }

    private CartAdapterListener callback;

    /**
     * Only stores the flag. Rows read it when they are next bound, so the caller needs to refresh
     * the list afterwards.
     */
    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    /**
     * true marks every normal item and records its id. false clears the remembered ids first and
     * then unmarks the items. The list is refreshed only when groups exist, and onSelectionChanged
     * is not called.
     */
    public void selectAllForEdit(boolean select) {
        if (!select) {
            clearSelection();
        }
        if (groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                CartGoodsGroup g = groups.get(i);
                if (g.group_item_type != 0) {
                    continue;
                }
                if (g.goods != null && g.goods.size() > 0) {
                    for (int j = 0; j < g.goods.size(); j++) {
                        CartGoodsItem item = g.goods.get(j);
                        item.isEditSelect = select;
                        if (select) {
                            selectedIds.put(item.id, item.isEditSelect);
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }
    }
}

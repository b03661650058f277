/*
 * Adapter for a list of LocationRelation places. The list can start with up to two extra rows, a
 * MenuItem header and an "open location" row, and these come before the data. Adapter positions
 * therefore include those rows, and getHeaderCount() translates them to data indexes: getItemAt()
 * subtracts it when reading data, setSelectedPosition() adds it when storing, and the click
 * handlers subtract it again before reporting. getItemViewType() picks the header (24), the open
 * row (315), or an address row, which is type 301 normally or type 302 with a thumbnail in compact
 * mode. onCreateViewHolder() and onBindViewHolder() dispatch on those same type numbers.
 */
package com.draleren.expressnews.pribenex.compose.post.geoAddress;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;

import app.ad.model.MenuItem;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.tip.MoreClickListener;
import crash.ErrorReporter;

import java.util.List;

public class SearchAddressAdapter extends BaseSubAdapter<LocationRelation> {
    
    /**
     * When non-null, it takes adapter position 0 and pushes every other row down by one.
     */
    protected MenuItem headerItem;
    /**
     * Starts true, so the open row is hidden until setHideOpenRow(false) is called.
     */
    private boolean hideOpenRow = true;
    /**
     * Fixed at construction; it picks the row layout for every data row (false gives 301, true
     * gives 302).
     */
    private final boolean compactMode;
    /**
     * Starts true, so thumbnails load only after setImagesDisabled(false).
     */
    private boolean imagesDisabled = true;
    private boolean checkable;
    /**
     * Stored as an adapter position, not a data index; bindAddressItem compares it with the
     * position being bound.
     */
    private int selectedPosition;
    private MoreClickListener openClickListener;

    public SearchAddressAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        // Defaults to the non-compact row layout (type 301).
        this(context, layoutHelper, false);
    }

    public SearchAddressAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper, boolean compactMode) {
        super(context, layoutHelper);
        this.compactMode = compactMode;
    }

    private void bindOpenItem(RecyclerView.ViewHolder holder) {
        ((OpenViewHolder) holder).openLocationText.setOnClickListener(this::onOpenClick);
    }

    private void bindAddressItem(RecyclerView.ViewHolder holder, int dataPos) {
        AddressViewHolder tHolder = (AddressViewHolder) holder;
        LocationRelation item = getItemAt(dataPos);
        // A null item, as getItemAt returns for an invalid position, and relation type 100 both
        // collapse the row to GONE instead of binding it.
        if (item == null || item.getRelationType() == 100) {
            tHolder.itemView.setVisibility(View.GONE);
            return;
        }
        tHolder.itemView.setVisibility(View.VISIBLE);
        
        // INVISIBLE rather than GONE keeps the icon's space, so checked and unchecked rows line
        // up.
        int checkIconVisibility = checkable && selectedPosition == dataPos ? View.VISIBLE : View.INVISIBLE;
        tHolder.checkedIcon.setVisibility(checkIconVisibility);
        
        String addrText = null;
        // Relation type 2 prefers the full address and falls back to the short one; every other
        // type does the reverse. An empty result hides the subtitle.
        if (item.getRelationType() == 2) {
            addrText = item.getRelationFullAddress();
            if (TextUtils.isEmpty(addrText)) {
                addrText = item.getRelationAddress();
            }
        } else {
            addrText = item.getRelationAddress();
            if (TextUtils.isEmpty(addrText)) {
                addrText = item.getRelationFullAddress();
            }
        }
        if (!TextUtils.isEmpty(addrText)) {
            tHolder.subtitleView.setText(addrText);
            tHolder.subtitleView.setVisibility(View.VISIBLE);
        } else {
            tHolder.subtitleView.setVisibility(View.GONE);
        }
        
        tHolder.titleView.setText(item.getDisplayName());
        // The listener captures the adapter position; onAddressItemClick converts it to a data
        // index.
        tHolder.itemView.setOnClickListener(v -> onAddressItemClick(dataPos, item, v));
    }

    private void bindLocationItem(RecyclerView.ViewHolder holder, int dataPos) {
        LocationViewHolder tHolder = (LocationViewHolder) holder;
        LocationRelation item = getItemAt(dataPos);
        if (item == null || item.getRelationType() == 100) {
            tHolder.itemView.setVisibility(View.GONE);
            return;
        }
        tHolder.itemView.setVisibility(View.VISIBLE);
        
        String addrText = null;
        if (item.getRelationType() == 2) {
            addrText = item.getRelationFullAddress();
            if (TextUtils.isEmpty(addrText)) {
                addrText = item.getRelationAddress();
            }
        } else {
            addrText = item.getRelationAddress();
            if (TextUtils.isEmpty(addrText)) {
                addrText = item.getRelationFullAddress();
            }
        }
        if (!TextUtils.isEmpty(addrText)) {
            tHolder.subtitleView.setText(addrText);
            tHolder.subtitleView.setVisibility(View.VISIBLE);
        } else {
            tHolder.subtitleView.setVisibility(View.GONE);
        }
        
        tHolder.titleView.setText(item.getDisplayName());
        tHolder.itemView.setOnClickListener(v -> onLocationItemClick(dataPos, item, v));
        
        List<String> images = item.getImages();
        // The first image is requested at size 320 through buildUrlForSize, with the tag drawable
        // as placeholder; otherwise only the drawable is set, which also clears any image left
        // over from a recycled holder.
        if (!isImagesDisabled() && images != null && images.size() > 0) {
            String imageUrl = ImageUrlUtils.buildUrlForSize(images.get(0), 320, 1);
            GlideImageUtils.displayForContext(context, R.drawable.search_tag_address, tHolder.iconView, imageUrl);
        } else {
            tHolder.iconView.setImageResource(R.drawable.search_tag_address);
        }
    }

    private void bindHeaderItem(RecyclerView.ViewHolder holder) {
        TitleViewHolder tHolder = (TitleViewHolder) holder;
        if (headerItem != null) {
            if (headerItem.resId > 0) {
                tHolder.iconView.setVisibility(View.VISIBLE);
                tHolder.iconView.setImageResource(headerItem.resId);
            } else {
                tHolder.iconView.setVisibility(View.GONE);
            }
            tHolder.titleView.setText(headerItem.text);
        } else {
            // With no header set, the text and any compound drawables are cleared so a recycled
            // view shows nothing stale.
            tHolder.titleView.setCompoundDrawables(null, null, null, null);
            tHolder.titleView.setText("");
        }
    }

    private void bindNoLocationItem(RecyclerView.ViewHolder holder) {
        AddressViewHolder tHolder = (AddressViewHolder) holder;
        tHolder.checkedIcon.setVisibility(View.GONE);
        tHolder.subtitleView.setVisibility(View.GONE);
        tHolder.titleView.setText("不显示位置");
        tHolder.itemView.setOnClickListener(this::onNoLocationClick);
    }

    /**
     * Takes an adapter position. A position that falls inside the header rows gives a negative
     * index, which is reported to the crash logger as a Throwable and returned as null, so the
     * bind methods hide the row.
     */
    protected LocationRelation getItemAt(int pos) {
        int dataPos = pos - getHeaderCount();
        if (dataPos < 0) {
            Throwable t = new Throwable("get invalid pos:" + dataPos);
            ErrorReporter.CrashLogger.report(t);
            return null;
        } else {
            return data.get(dataPos);
        }
    }
    
    public void setSelectedPosition(int dataPos) {
        // Uses the header count at the time of the call, so setHeaderItem and setHideOpenRow must
        // be called first or the checkmark lands on the wrong row.
        selectedPosition = dataPos + getHeaderCount();
    }

    @Override
    public int getItemCount() {
        // hidden comes from BaseSubAdapter and suppresses every row.
        if (hidden) {
            return 0;
        }
        int count = data != null ? data.size() : 0;
        if (!hideOpenRow) {
            count++;
        }
        // The header alone is never shown: with no data and the open row hidden, the count stays
        // 0. Example: 3 items, open row shown and header set gives 3 + 1 + 1 = 5.
        if (count == 0) {
            return 0;
        }
        if (headerItem != null) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerItem != null) {
            if (position == 0) {
                return 24;
            }
            if (!hideOpenRow) {
                // With a header, position 0 is the header and position 1 the open row. For
                // example, position 2 is the first data row, which getItemAt maps to data index 0.
                return position == 1 ? 315 : (!compactMode ? 301 : 302);
            }
        } else {
            if (!hideOpenRow) {
                return position == 0 ? 315 : (!compactMode ? 301 : 302);
            }
        }
        // Also reached when both extra rows are hidden, so every position is a data row.
        return !compactMode ? 301 : 302;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
        case 301: 
            // The adapter position is passed unchanged; the bind method subtracts the header count
            // itself.
            bindAddressItem(holder, position);
            break;
        case 302: 
            bindLocationItem(holder, position);
            break;
        case 315: 
            bindOpenItem(holder);
            break;
        case 24: 
            bindHeaderItem(holder);
            break;
        case 20: 
            // Binds the fixed "hide location" row, whose click reports index -1.
            bindNoLocationItem(holder);
            break;
        }
    }

    protected boolean isImagesDisabled() {
        return imagesDisabled;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setHideOpenRow(boolean hideOpenRow) {
        this.hideOpenRow = hideOpenRow;
    }

    public void setImagesDisabled(boolean imagesDisabled) {
        this.imagesDisabled = imagesDisabled;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
        case 20: {
            AddressViewHolder addressHolder = new AddressViewHolder(context, parent);
            LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) addressHolder.divider.getLayoutParams();
            // The no-location row zeroes the divider's margins, so its divider runs the full
            // width.
            dividerParams.setMargins(0, 0, 0, 0);
            addressHolder.divider.setLayoutParams(dividerParams);
            holder = addressHolder;
            break;
        }
        case 301: {
            holder = new AddressViewHolder(context, parent);
            break;
        }
        case 302: {
            holder = new LocationViewHolder(context, parent);
            break;
        }
        case 315: {
            holder = new OpenViewHolder(context, parent);
            break;
        }
        case 24: {
            holder = new TitleViewHolder(context, parent);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) lp;
                // Margins are given in density-independent units and multiplied by App.density: 15
                // on the top and sides, 4 on the bottom.
                p.topMargin = (int) (15 * App.density);
                p.leftMargin = (int) (15 * App.density);
                p.rightMargin = (int) (15 * App.density);
                p.bottomMargin = (int) (4 * App.density);
                holder.itemView.setLayoutParams(p);
            }
            // Returns here, the same holder the shared return below would give.
            return holder;
        }
        default: {
            // Unknown view types are left to BaseSubAdapter.
            return super.onCreateViewHolder(parent, viewType);
        }
        }
        return holder;
    }

    public void setHeaderItem(MenuItem headerItem) {
        this.headerItem = headerItem;
    }

    /**
     * Counts the rows that come before data, 0 to 2. It must match the position rules in
     * getItemViewType.
     */
    private int getHeaderCount() {
        int count = 0;
        if (headerItem != null) {
            count++;
        }
        if (!hideOpenRow) {
            count++;
        }
        return count;
    }

    private void onAddressItemClick(int position, LocationRelation item, View v) {
        if (onItemClickListener != null) {
            position = position - getHeaderCount();
            // high bits flag a click from a non-checkable list
            if (!checkable) {
                // OR-ing sets bits 16 to 30 and keeps the index in the low 16 bits while it is
                // below 65536. For example, data index 2 becomes 0x7FFF0002 (2147418114).
                position |= 0x7FFF0000;
            }
            onItemClickListener.onItemClick6(position, item);
        }
    }

    private void onLocationItemClick(int position, LocationRelation item, View v) {
        if (onItemClickListener != null) {
            position = position - getHeaderCount();
            if (!checkable) {
                // Same encoding as for address rows: a data index OR 0x7FFF0000 when the list is
                // not checkable.
                position |= 0x7FFF0000;
            }
            onItemClickListener.onItemClick6(position, item);
        }
    }

    public void setOpenClickListener(MoreClickListener openClickListener) {
        this.openClickListener = openClickListener;
    }

    private void onOpenClick(View v) {
        if (openClickListener != null) {
            openClickListener.onMoreClick();
        }
    }

    private void onNoLocationClick(View v) {
        if (onItemClickListener != null) {
            // A -1 index with a null item tells the listener that no location was chosen.
            onItemClickListener.onItemClick6(-1, null);
        }
    }

    /**
     * Holder for the text rows, types 301 and 20: title, optional subtitle, a checkmark and a
     * divider.
     */
    protected static class AddressViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView subtitleView;
        public View checkedIcon;
        public View divider;

        public AddressViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.listitem_geo_address_item, parent, false));
        }

        public AddressViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(androidx.media.R.id.title);
            subtitleView = (TextView) itemView.findViewById(R.id.subtitle);
            checkedIcon = itemView.findViewById(R.id.checked_icon);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Holder for the compact rows, type 302: title, subtitle and a thumbnail with no checkmark.
     */
    public static class LocationViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView subtitleView;
        public ImageView iconView;

        public LocationViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.listitem_hot_location_item, parent, false));
        }

        public LocationViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(androidx.media.R.id.title);
            subtitleView = (TextView) itemView.findViewById(R.id.subtitle);
            iconView = (ImageView) itemView.findViewById(com.yalantis.ucrop.R.id.image);
        }
    }

    protected static class OpenViewHolder extends RecyclerView.ViewHolder {

        public TextView openLocationText;

        public OpenViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.item_open_location, parent, false));
        }

        public OpenViewHolder(View itemView) {
            super(itemView);
            openLocationText = (TextView) itemView.findViewById(R.id.open_location);
        }
    }


    /**
     * Holder for the header row, which shows the MenuItem's text and optional icon.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView iconView;

        public TitleViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.listitem_sub_search_tag_title, parent, false));
        }

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_title);
            iconView = (ImageView) itemView.findViewById(R.id.item_icon);
        }
    }
}

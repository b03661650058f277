/*
 * Builds and fills one nearby-place row from a LocationRelation. The constructor inflates the
 * layout hidden; bind shows it, stores the relation as the view's tag and fills image, title,
 * subtitle and address. A click reads that tag back and either opens a business through a deep
 * link or opens a map screen with a venue built from the relation's coordinates.
 */
package app.pribenex;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.belvonor.android.R;

import app.ad.model.SchemeInfo;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.router.DeepLinkRouter;
import app.util2.WeakObjectCache;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.bumptech.glide.request.RequestOptions;
import com.draleren.expressnews.local.localmap.LocalMapActivity;

import java.util.List;

public class GeoInfoViewHolder {

    private View rootView;
    private Context context;
    private ImageView thumbnail;
    private TextView titleView;
    private TextView subtitleIconView;
    private TextView subtitleView;
    private TextView addressView;


    public GeoInfoViewHolder(Context context, ViewGroup parent){
        this.context = context;
        initViews(parent);
    }
    
    private void onItemClick(View view) {

        // The tag is set only in bind, and the row stays GONE until then, so a click always finds
        // a relation here.
        LocationRelation relation = (LocationRelation) view.getTag();

        // Relation type 2 is a business, routed by scheme with its id; every other type opens the
        // map.
        if(relation.getRelationType() == 2) {
            //商家
            SchemeInfo schemeInfo = new SchemeInfo();
            String url = "exampleapp://local/business/show?id=" + relation.getRelationId();
            schemeInfo.scheme = url;
            DeepLinkRouter.routeSchemeDefault(context, schemeInfo);
        }else{
            //地图
            DealVenue venue = new DealVenue();
            Coordinates coordinates = new Coordinates();
            coordinates.setLat(relation.getLat());
            coordinates.setLon(relation.getLon());
            venue.setCoordinates(coordinates);
            venue.setName(relation.getDisplayName());
            venue.setAddress(relation.getRelationAddress());

            Intent localMapActivity = new Intent(context, LocalMapActivity.class);
            // The venue object is not put in the Intent: it is parked in WeakObjectCache under
            // "venue", and the extra carries only that key for LocalMapActivity to look up.
            WeakObjectCache.getInstance().put("venue", venue);
            localMapActivity.putExtra("venue", "venue");
            context.startActivity(localMapActivity);
        }
    }

    public void initViews(ViewGroup parent){

        // Inflated without attaching to parent; the caller adds getView() to the hierarchy.
        rootView = LayoutInflater.from(context).inflate(R.layout.pribenex_nearby_geoinfo_item, parent, false);
        thumbnail = rootView.findViewById(R.id.left_image);
        titleView = rootView.findViewById(R.id.geo_title);
        subtitleIconView = rootView.findViewById(R.id.subtitle_icon);
        subtitleView = rootView.findViewById(R.id.subTitle);
        addressView = rootView.findViewById(R.id.address);

        rootView.setOnClickListener(this::onItemClick);

        // Hidden until bind receives a non-null relation.
        rootView.setVisibility(View.GONE);
    }

    public void bind(LocationRelation locationRelation){

        // A null relation hides the row, so callers can bind null to clear it.
        if (locationRelation != null){

            rootView.setVisibility(View.VISIBLE);
            rootView.setTag(locationRelation);

            //图片
            List<String> images = locationRelation.getImages();
            // Only the first image is used; with none the URL stays empty and Glide shows the
            // fallback drawable.
            String imageUrl = "";
            if (images != null && images.size() > 0) {
                imageUrl = images.get(0);
            }

            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.deal_placeholder)
                    .error(R.drawable.deal_placeholder)
                    .fallback(R.drawable.deal_placeholder)
                    .centerCrop();

            String dealUrl = imageUrl;
            // Resizing is skipped for an empty URL, so buildUrlForSize never receives an empty
            // string.
            if (!TextUtils.isEmpty(imageUrl)) {
                dealUrl = ImageUrlUtils.buildUrlForSize(imageUrl, 320, 1);
            }

            GlideImageUtils.loadWithListener(context, thumbnail, dealUrl, options);

            //标题
            titleView.setText(locationRelation.getDisplayName());

            //副标题
            List<LocationRelation.Highlight> highlights = locationRelation.getHighlights();
            // The subtitle and its icon are shown only when the first highlight has a non-empty
            // titleEx; otherwise both are hidden together.
            if(highlights != null &&
                    !highlights.isEmpty() &&
                    !TextUtils.isEmpty(highlights.get(0).getTitleEx())){
                subtitleView.setVisibility(View.VISIBLE);
                subtitleIconView.setVisibility(View.VISIBLE);
                LocationRelation.Highlight highlight = highlights.get(0);
                subtitleView.setText(highlight.getTitleEx());
                // An empty prefix leaves the icon's current text in place rather than clearing it.
                if (!TextUtils.isEmpty(highlight.getPrefix())) {
                    subtitleIconView.setText(highlight.getPrefix());
                }
            }else{
                subtitleView.setVisibility(View.GONE);
                subtitleIconView.setVisibility(View.GONE);
            }

            // The full address is preferred; the short address is the fallback, and the row hides
            // the address when both are empty.
            String address = locationRelation.getRelationFullAddress();
            if(TextUtils.isEmpty(address)){
                address = locationRelation.getRelationAddress();
            }

            if(!TextUtils.isEmpty(address)){
                addressView.setVisibility(View.VISIBLE);
                addressView.setText(address);
            }else{
                addressView.setVisibility(View.GONE);
            }


        }else{
            rootView.setVisibility(View.GONE);
        }
    }

    public void setRightImageVisibility(int visibility){
        // Looked up on each call; a layout without this view makes the call a no-op.
        View rightArrow = rootView.findViewById(R.id.right_image);
        if (rightArrow != null){
            rightArrow.setVisibility(visibility);
        }
    }

    public View getView(){
        return rootView;
    }
}

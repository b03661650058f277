/*
 * Builds a bottom-sheet menu with three creation entries and a cancel button, and passes each
 * entry tap on to a ComposeSheetListener. showCreatorMenu inflates a new dialog on each call and
 * hides any entry whose FeatureFlags switch is off. It wires the other entries to private
 * handlers, which dismiss the dialog before notifying the listener. The disclosure handler also
 * logs a UI action, with a page name picked from the source given to the constructor. showDialog
 * only delegates to showCreatorMenu.
 */
package com.draleren.expressnews.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import au.com.belvonor.android.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.draleren.expressnews.analytics.AnalyticsTracker;

import app.glide.FeatureFlags;

public class ComposeSheet {

    /**
     * Callbacks for the three menu entries; each one fires after the sheet has already been
     * dismissed.
     */
    public interface ComposeSheetListener {
        void onDisclosureClick();
        void onArticleClick();
        void onPribeNexClick();
    }

    private Context context;

    /**
     * Origin tag compared against fixed strings in onDisclosureItemClick to choose an analytics
     * page name; any other value, null included, logs nothing.
     */
    private String source;

    /**
     * May be null; every handler checks it before calling.
     */
    private ComposeSheetListener listener;

    public ComposeSheet(@NonNull Context context,String source, ComposeSheetListener listener) {
        this.context = context;
        this.source = source;
        this.listener = listener;
    }

    /**
     * A new dialog and view are created on every call, and each click lambda captures that call's
     * dialog, so repeated calls share no dialog state.
     */
    public void showCreatorMenu() {
        BottomSheetDialog creatorMenu = new BottomSheetDialog(context);
        View creatorView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_oc_creator, null, false);
        View create_zhekou = creatorView.findViewById(R.id.issue_disclosure);
        View create_huati = creatorView.findViewById(R.id.issue_article);
        View create_jingxuan = creatorView.findViewById(R.id.issue_moon_show);
        // An entry hidden with GONE never gets a click listener, so it cannot fire.
        if (!FeatureFlags.showStores) {
            create_zhekou.setVisibility(View.GONE);
        } else {
            create_zhekou.setOnClickListener((v) -> onDisclosureItemClick(creatorMenu,v));
        }
        if (!FeatureFlags.showDeals) {
            create_huati.setVisibility(View.GONE);
        } else {
            create_huati.setOnClickListener((v) -> onArticleItemClick(creatorMenu,v));
        }
        if (!FeatureFlags.showCoupons) {
            create_jingxuan.setVisibility(View.GONE);
        } else {
            create_jingxuan.setOnClickListener((v) -> onPribeNexItemClick(creatorMenu,v));
        }
        View btnCancel = creatorView.findViewById(R.id.btn_cancel);
        // Cancel calls cancel rather than dismiss and reaches no listener method.
        btnCancel.setOnClickListener((v) -> onCancelClick(creatorMenu,v));
        creatorMenu.setContentView(creatorView);
        creatorMenu.setDismissWithAnimation(true);
        creatorMenu.show();
    }

    private void onDisclosureItemClick(BottomSheetDialog dialog,View view){
        dialog.dismiss();
        if(listener!=null){
            listener.onDisclosureClick();
        }
        // TextUtils.equals accepts null, so a null or unknown source leaves pageName null, and the
        // isEmpty check below then skips tracking.
        String pageName = null;
        if(TextUtils.equals(source,"deal_main_page")){
            pageName = "Home-ComposeSheet-Baoliao";
        }else if(TextUtils.equals(source,"moon_show_main_page")){
            pageName = "Ugc-ComposeSheet-Baoliao";
        }
        if(!TextUtils.isEmpty(pageName)){
            AnalyticsTracker.instance.trackAction("UIAction", pageName);
        }
    }

    private void onArticleItemClick(BottomSheetDialog dialog,View view){
        dialog.dismiss();
        if(listener!=null){
            listener.onArticleClick();
        }
    }

    private void onPribeNexItemClick(BottomSheetDialog dialog,View view){
        dialog.dismiss();
        if(listener!=null){
            listener.onPribeNexClick();
        }
    }

    /**
     * Static because it uses no instance state.
     */
    private static void onCancelClick(BottomSheetDialog dialog,View view){
        dialog.cancel();
    }

    public void showDialog() {
        showCreatorMenu();
    }
}

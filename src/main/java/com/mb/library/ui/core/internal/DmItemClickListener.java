/*
 * Item-click callback overloaded by payload: one takes a Deal, the other a DmAd, each with its
 * position.
 */
package com.mb.library.ui.core.internal;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd;

public interface DmItemClickListener {

    public void onDmItemClick(Deal deal, int position);

    public void onDmItemClick(DmAd dmAd, int position);
}

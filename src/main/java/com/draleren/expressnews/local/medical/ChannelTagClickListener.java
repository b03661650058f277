/*
 * Click listener that stores one tag's adapter, its ChannelNode, a second ChannelNode and two
 * positions when it is created. On each click it passes all of them, plus the clicked view, to
 * MedicalChannelTagAdapter.performSubTagClick. Every field is final, so each instance stays tied
 * to the tag it was built for.
 */
package com.draleren.expressnews.local.medical;

import android.view.View;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ChannelNode;

public final class ChannelTagClickListener implements View.OnClickListener {
    public final MedicalChannelTagAdapter adapter;
    public final ChannelNode channel;
    public final ChannelNode otherChannel;
    public final int index;
    public final int subIndex;

    public ChannelTagClickListener(MedicalChannelTagAdapter adapter, ChannelNode channel, ChannelNode otherChannel, int index, int subIndex) {
        this.adapter = adapter;
        this.channel = channel;
        this.otherChannel = otherChannel;
        this.index = index;
        this.subIndex = subIndex;
    }

    @Override
    public final void onClick(View view) {
        MedicalChannelTagAdapter.performSubTagClick(adapter, channel, otherChannel, index, subIndex, view);
    }
}

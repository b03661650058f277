/*
 * Stores one tag click's adapter, channel node, parent node and two indexes. On a click it passes
 * them unchanged, together with the clicked view, to
 * MedicalChannelTagAdapter.performChildTagClick.
 */
package com.draleren.expressnews.local.medical;

import android.view.View;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ChannelNode;

public final class ChannelTagClickListener2 implements View.OnClickListener {
    public final MedicalChannelTagAdapter adapter;

    public final ChannelNode channel;

    public final ChannelNode parentChannel;

    public final int index;

    public final int subIndex;

    public ChannelTagClickListener2(
            MedicalChannelTagAdapter adapter,
            ChannelNode channel,
            ChannelNode parentChannel,
            int index,
            int subIndex) {
        this.adapter = adapter;
        this.channel = channel;
        this.parentChannel = parentChannel;
        this.index = index;
        this.subIndex = subIndex;
    }

    @Override
    public final void onClick(View view) {
        // Every field is final, so each listener stays tied to the values it was built with and a
        // separate instance is needed for each tag position.
        MedicalChannelTagAdapter.performChildTagClick(this.adapter, this.channel, this.parentChannel, this.index, this.subIndex, view);
    }
}

package com.draleren.expressnews.officialmessage

import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.ItemMineMessageBinding

/**
 * Holds the mine-message binding for rows whose sender is not the official user.
 */
class MineMessageViewHolder(val binding: ItemMineMessageBinding) : RecyclerView.ViewHolder(binding.root)

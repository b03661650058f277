package com.draleren.expressnews.officialmessage

import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.ItemOfficialMessageBinding

/**
 * Holds the official-message binding for official rows and for rows of unknown type.
 */
class OfficialMessageViewHolder(val binding: ItemOfficialMessageBinding) : RecyclerView.ViewHolder(binding.root)

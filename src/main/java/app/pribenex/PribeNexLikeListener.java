package app.pribenex;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;

/**
 * The like button of a post or article row: the name the lists use for LikeClickListener, which
 * toggles the like, updates the row and tells the other screens.
 */
public class PribeNexLikeListener extends LikeClickListener {

    public PribeNexLikeListener(Context context, PribeNex pribeNex, RecyclerView.ViewHolder viewHolder, String pageSource) {
        super(context, pribeNex, viewHolder, pageSource);
    }
}

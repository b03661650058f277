/*
 * Builds a custom toast showing a title plus signed score and gold changes, and can keep it on
 * screen with no time limit. A show with a normal Toast duration displays it once. A show with
 * LENGTH_MAX re-shows it every three seconds through the Handler until hide is called. mCanceled
 * is the shared flag that both starts and stops that loop.
 */
package com.mb.library.utils;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belvonor.android.R;

public class ScoreGoldToast  {

	
	/** Show the view or text notification until it is hidden. */
    public static final int LENGTH_MAX = -1;
    
    private Handler mHandler;
    /**
     * True whenever the repeating display is not running. A show with a normal duration leaves it
     * unchanged, so isShowing reports only the repeating mode.
     */
    private boolean mCanceled = true;
    
    private Toast mToast;

    public ScoreGoldToast(Context context,int score,int gold,String stitle) {
    	// new Handler() binds to the calling thread's Looper, so this constructor must run on a
    	// thread that has one.
    	this(context, new Handler(),score,gold,stitle);
    }
    
    public ScoreGoldToast(Context context, Handler handler,int score,int gold,String stitle) {
    	mHandler = handler;
    	mToast = myToast(score, gold, context,stitle);
    }
    
    public void show(int duration) {
    	if(duration != LENGTH_MAX){
    		mToast.setDuration(duration);
    		mToast.show();
    	}else if(mCanceled){
    		mToast.setDuration(Toast.LENGTH_LONG);
    		mCanceled = false;
    		showUntilCancel();
    	}
    }
    
    public void hide() {
    	mToast.cancel();
    	mCanceled = true;
    }
    
    public boolean isShowing() {
    	return !mCanceled;
    }
    
    private void showUntilCancel(){
    	if(!mCanceled){
    		mToast.show();
    		// Re-shows every 3000 ms, shorter than a long toast, so the toast stays up. Once hide
    		// sets mCanceled, the next run stops the loop.
    		mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					showUntilCancel();
				}
			}, 3000L);
    	}
    }
    
    /**
	 * 积分 - 自定义toast
	 * 
	 * @param score
	 *            积分
	 * @param gold
	 *            金币
	 */
	private Toast myToast(int score, int gold, Context mContext,String stitle) {
		
		View layout = LayoutInflater.from(mContext).inflate(R.layout.myscoretoast, null);
		TextView title = (TextView) layout.findViewById(R.id.title);
		TextView scoreview = (TextView) layout.findViewById(R.id.score);
		TextView goldeview = (TextView) layout.findViewById(R.id.gold);
		TextView scoreNum = (TextView) layout.findViewById(R.id.score_num);
		TextView goldeNum = (TextView) layout.findViewById(R.id.gold_num);

		String scorestr;
		// A positive value gets a label ending in a plus sign, so 5 shows as the label then "5". A
		// negative value shows the label and the number with its own minus sign, as in -3. Zero
		// hides both the label and the number view.
		if (score > 0) {
			scorestr = "积分 + ";
		} else if (score < 0) {
			scorestr = "积分 ";
		} else {
			scorestr = "";
			scoreview.setVisibility(View.GONE);
			scoreNum.setVisibility(View.GONE);
		}
		scoreview.setText(scorestr);
		scoreNum.setText("" + score);

		String goldstr;
		if (gold > 0) {
			goldstr = "金币 + ";
		} else if (gold < 0) {
			goldstr = "金币 ";
		} else {
			goldstr = "";
			goldeview.setVisibility(View.GONE);
			goldeNum.setVisibility(View.GONE);
		}
		goldeview.setText(goldstr);
		goldeNum.setText("" + gold);
		
		Toast toast = new Toast(mContext);
		// The toast is centered with a 12 by 40 pixel offset.
		toast.setGravity(Gravity.CENTER, 12, 40);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		title.setText(stitle);
		return toast;
	}

}

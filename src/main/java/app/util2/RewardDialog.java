/*
 * Shows a custom toast with a title and score and gold changes. show either displays it once for a
 * given duration or, with -1, re-shows it every 3 seconds through the handler until cancel is
 * called. The hidden flag is shared by show, keepShowing and cancel and decides whether the repeat
 * loop goes on.
 */
package app.util2;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import au.com.belvonor.android.R;

public class RewardDialog {
	private Toast toast;
	private Handler handler;
	private boolean hidden = true;
	
	public RewardDialog(Context context, int score, int gold, String title) {
		// new Handler() binds to the current thread's Looper, so this constructor needs a thread
		// that has one.
		this(context, new Handler(), score, gold, title);
	}
	
	private Toast buildToast(int score, int gold, Context context, String title) {
		View view = LayoutInflater.from(context).inflate(R.layout.myscoretoast, null);
		TextView titleTextView = (TextView) view.findViewById(androidx.media.R.id.title);
		TextView scoreTitle = (TextView) view.findViewById(R.id.score);
		TextView goldTitle = (TextView) view.findViewById(R.id.gold);
		TextView scoreNumber = (TextView) view.findViewById(R.id.score_num);
		TextView goldNumber = (TextView) view.findViewById(R.id.gold_num);

		String prefix = "" ;

		// Zero hides the score row. A negative score gets no "+" because its own minus sign shows;
		// for example, -5 shows the label, then "-5".
		if (score > 0) {
			prefix = "积分 + ";
		} else if (score < 0) {
			prefix = "积分 ";
		} else {
			scoreTitle.setVisibility(View.GONE);
			scoreNumber.setVisibility(View.GONE);
		}
		scoreTitle.setText(prefix);
		scoreNumber.setText("" + score);

		if (gold > 0) {
			prefix  = "金币 + " ;
		} else if (gold < 0) {
			prefix = "金币 ";
		} else {
			goldTitle.setVisibility(View.GONE);
			goldNumber.setVisibility(View.GONE);
			prefix = "";
		}
		goldTitle.setText(prefix);
		goldNumber.setText(""+gold);

		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 12, 40);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);

		titleTextView.setText(title);
		return toast;
	}
	
	// Re-shows the toast every 3 seconds until cancelled
	private void keepShowing() {
		// cancel sets hidden, so the next posted run returns here and the loop ends without
		// removing the callback.
		if (hidden) {
			return;
		}
		
		toast.show();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				keepShowing();
			}
		}, 3000);
	}
	
	public RewardDialog(Context context, Handler handler, int score, int gold, String title) {
		this.handler =  handler;
		this.toast = buildToast(score, gold, context, title);
	}
	
	public void cancel() {
		toast.cancel();
		hidden = true;
	}
	
	public void show(int duration) {
		// A duration other than -1 shows the toast once and leaves hidden unchanged, so isShowing
		// stays false.
		if (duration != -1) {
			toast.setDuration(duration);
			toast.show();
		} else if (hidden) {
			toast.setDuration(Toast.LENGTH_LONG);
			hidden = false;
			keepShowing();
		}
	}
	
	public boolean isShowing() {
		return !hidden;
	}
}

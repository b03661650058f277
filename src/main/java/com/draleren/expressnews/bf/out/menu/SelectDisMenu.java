/*
 * Shows a drop-down popup with three fixed distance choices (50, 100, 200) and reports the chosen
 * value through SelectDisListener. setUpView inflates the layout once, wires the three rows and
 * the background to onClick, and labels each row in Chinese or English depending on SetUtils.
 * showPopMenu highlights the row matching the current value and builds a new PopupWindow each
 * time. onClick turns a row tap into doCallBack with that row's constant, which calls the listener
 * and then dismiss, and dismiss itself calls the listener with an empty string. dismiss uses the
 * window made by showPopMenu, so it must follow a show.
 */
package com.draleren.expressnews.bf.out.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvonor.android.R;
import com.draleren.expressnews.more.set.SetUtils;

public class SelectDisMenu implements View.OnClickListener{
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected View mPopView;
	protected PopupWindow mPopWin;
	
	SelectDisListener mSelectDisListener;
	
	private LinearLayout mMiles1;
	private TextView mMilesText1;
	private ImageView mMilesImg1;
	/**
	 * Distance values are kept as strings because they are passed as is to the listener and
	 * matched by suffix in showPopMenu.
	 */
	public static final String MILES_1 = "50";
	
	private LinearLayout mMiles2;
	private TextView mMilesText2;
	private ImageView mMilesImg2;
	public static final String MILES_2 = "100";
	
	private LinearLayout mMiles3;
	private TextView mMilesText3;
	private ImageView mMilesImg3;
	public static final String MILES_3 = "200";

	public SelectDisMenu(Context aContext,SelectDisListener aSelectDisListener) {
		mContext = aContext;
		mInflater = LayoutInflater.from(aContext);
		mSelectDisListener = aSelectDisListener;
		setUpView();
	}

	private void setUpView() {
		mPopView = mInflater.inflate(R.layout.belvonor_bf_select_dis_layout, null);
		mPopView.findViewById(R.id.main_bg).setOnClickListener(this);
		
		mMiles1 = (LinearLayout) mPopView.findViewById(R.id.select_miles_layout_1);
		mMiles2 = (LinearLayout) mPopView.findViewById(R.id.select_miles_layout_2);
		mMiles3 = (LinearLayout) mPopView.findViewById(R.id.select_miles_layout_3);
		mMiles1.setOnClickListener(this);
		mMiles2.setOnClickListener(this);
		mMiles3.setOnClickListener(this);
		
		mMilesImg1 = (ImageView) mPopView.findViewById(R.id.miles_1);
		mMilesImg2 = (ImageView) mPopView.findViewById(R.id.miles_2);
		mMilesImg3 = (ImageView) mPopView.findViewById(R.id.miles_3);
		mMilesText1 = (TextView) mPopView.findViewById(R.id.miles_text1);
		mMilesText2 = (TextView) mPopView.findViewById(R.id.miles_2_text);
		mMilesText3 = (TextView) mPopView.findViewById(R.id.miles_text_3);
		
		if (SetUtils.isSetChLanguage(mContext)) {
			mMilesText1.setText(MILES_1+" 英里内");
			mMilesText2.setText(MILES_2+" 英里内");
			mMilesText3.setText(MILES_3+" 英里内");
		}else {
			mMilesText1.setText(MILES_1+" miles");
			mMilesText2.setText(MILES_2+" miles");
			mMilesText3.setText(MILES_3+" miles");
		}
	}
	
	/**
	 * Each select method marks its own row with the highlight color and pressed image and resets
	 * the other two rows, so after any single call at most one row looks selected.
	 */
	private void selectMiles1(){
		mMilesText1.setTextColor(mContext.getResources().getColor(R.color.color_e5515f));
		mMilesImg1.setImageResource(R.drawable.belvonor_bf_select_dis_press);
		unSelectMiles2();
		unSelectMiles3();
	}

	private void unSelectMiles1() {
		mMilesImg1.setImageResource(R.drawable.belvonor_bf_select_dis_normal);
		mMilesText1.setTextColor(mContext.getResources().getColor(R.color.color_333333));
	}
	
	private void selectMiles2(){
		mMilesText2.setTextColor(mContext.getResources().getColor(R.color.color_e5515f));
		mMilesImg2.setImageResource(R.drawable.belvonor_bf_select_dis_press);
		unSelectMiles1();
		unSelectMiles3();
	}
	
	private void unSelectMiles2() {
		mMilesImg2.setImageResource(R.drawable.belvonor_bf_select_dis_normal);
		mMilesText2.setTextColor(mContext.getResources().getColor(R.color.color_333333));
	}
	
	private void selectMiles3(){
		mMilesText3.setTextColor(mContext.getResources().getColor(R.color.color_e5515f));
		mMilesImg3.setImageResource(R.drawable.belvonor_bf_select_dis_press);
		unSelectMiles1();
		unSelectMiles2();
	}
	
	private void unSelectMiles3() {
		mMilesImg3.setImageResource(R.drawable.belvonor_bf_select_dis_normal);
		mMilesText3.setTextColor(mContext.getResources().getColor(R.color.color_333333));
	}
	
	public void showPopMenu(View aParentView,String aSelectMiles) {
		// Matching is by suffix: "100" selects only row two, while "150" would match "50" and
		// select row one. A value matching none leaves the rows as the last show left them.
		if (aSelectMiles.endsWith(MILES_1)) {
			selectMiles1();
		}
		if (aSelectMiles.endsWith(MILES_2)) {
			selectMiles2();
		}
		if (aSelectMiles.endsWith(MILES_3)) {
			selectMiles3();
		}
		mPopView.requestFocus();
		// A fresh focusable window is made on every show and replaces mPopWin, so a later dismiss
		// closes only the newest one.
		mPopWin = new PopupWindow(mPopView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		mPopWin.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
		mPopWin.update();
		mPopWin.showAsDropDown(aParentView);
	}
	
	public void dismiss() {
		mPopWin.dismiss();
		if (mSelectDisListener != null) {
			// The empty string tells the listener the popup closed; after a row tap it follows the
			// call that carried the chosen value.
			mSelectDisListener.onSelectDis("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_bg:
			dismiss();
			break;
		case R.id.select_miles_layout_1:
			doCallBack(MILES_1);
			break;
		case R.id.select_miles_layout_2:
			doCallBack(MILES_2);
			break;
		case R.id.select_miles_layout_3:
			doCallBack(MILES_3);
			break;			
		default:
			break;
		}
	}

	private void doCallBack(String aSelectMiles) {
		if (mSelectDisListener != null) {
			mSelectDisListener.onSelectDis(aSelectMiles);
		}
		dismiss();
	}

	public interface SelectDisListener{
		public void onSelectDis(String miles);
	}
}

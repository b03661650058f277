/*
 * Collects a tip's brand, product and price. Brand and product are picked in two other activities
 * and arrive through onActivityResult, while the price is typed and trimmed by a pattern on every
 * change. Each change reruns checkInput, which enables the confirm text only when the brand text,
 * price text or product name is non-empty. Confirming formats the price and returns mTip, the one
 * object all handlers edit. setSbranddata and checkInput write into views bound in setupView, so
 * they work only after those are found.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Brand.Brand;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTip;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.Product;
import com.belvonor.android.R;
import com.draleren.expressnews.pribenex.PribeNexBaseActivity;
import com.draleren.expressnews.pribenex.compose.editphoto.brand.ActivityPribeNexAddBrand;
import com.draleren.expressnews.pribenex.compose.editphoto.brand.ActivityPribeNexAddProduct;
import com.draleren.expressnews.pribenex.compose.editphoto.brand.HistoryBrandRecent;
import com.draleren.expressnews.pribenex.model.ActIntent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Edits one tip's brand, product and price, and returns it under INTENT_PRIBENEX_TIP with
 * RESULT_OK only when confirmed, or on back when editing an existing tip.
 */
public class ActivityPribeNexTipInfo extends PribeNexBaseActivity {

	private static final String TAG = ActivityPribeNexTipInfo.class.getSimpleName();
	/**
	 * Request codes that tell the brand and product picker results apart in onActivityResult.
	 */
	private static final int REQUEST_BRAND = 1;
	private static final int REQUEST_PRODUCT = 2;
	public static final String INTENT_PRIBENEX_TIP = "pribenex_tip";
	/**
	 * Key for an existing tip to edit; onCreate reads the same literal and, when it is present,
	 * returns the tip on back as well.
	 */
	public static final String INTENT1_PRIBENEX_TIP = "pribenex_tip1";
	/**
	 * Key for the brand text sent to the product picker; an empty string is sent when no brand is
	 * shown.
	 */
	public static final String INTENT_BRANDNAME = "brandname";

	private TextView mBrandTitle;
	private TextView mPriceTitle;
	private TextView spname_title, titlehint;
	private TextView mBrandHint;
	private EditText mPriceEdit;
	private TextView mSpnameEdit;
	private TextView mlefttext, mrighttext, mcentertext;
	private ImageView brand_del, price_del, Spname_del;

	InputMethodManager imm;
	ActIntent mActIntent;

	/**
	 * Starts as an empty tip and is replaced whole when an existing one is passed in;
	 * setSbranddata and the handlers call getBrand, getProduct and getPrice on it without null
	 * checks.
	 */
	private PribeNexTip mTip = new PribeNexTip();
	private boolean edittip = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pribenex_activity_tipinfo);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Cancel is the default result, so any exit that does not call setResult again reports
		// RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		setTopTitle(getString(R.string.pribenex_addtip_brand_and_price),
				getString(R.string.pribenex_addtip_brand_and_price_en));
		init(0);

		// A preset brand may come under "flagtagintent"; only its brand is copied into the fresh
		// tip, and the form is filled at once.
		mActIntent = (ActIntent) getIntent().getSerializableExtra("flagtagintent");
		if (mActIntent != null) {
			if (mActIntent.iBrand != null) {
				mTip.setBrand(mActIntent.iBrand);
				setSbranddata();
			}
		}

		// An existing tip passed under "pribenex_tip1" replaces the preset brand set above, and
		// marks this as an edit so that back also returns the tip.
		if (getIntent().getSerializableExtra("pribenex_tip1") != null) {
			edittip = true;
			mTip = (PribeNexTip) getIntent().getSerializableExtra("pribenex_tip1");
			setSbranddata();
		}
	}

	/**
	 * 数据回显 spname_hint,brand_hint,price_edit_text
	 */
	public void setSbranddata() {
		// The English title wins over the Chinese one; when both are empty the brand text keeps
		// whatever it showed before.
		if (!TextUtils.isEmpty(mTip.getBrand().getTitleEn())) {
			mBrandHint.setText(mTip.getBrand().getTitleEn());
		} else if (!TextUtils.isEmpty(mTip.getBrand().getTitleCn())) {
			mBrandHint.setText(mTip.getBrand().getTitleCn());
		}

		if (!TextUtils.isEmpty(mTip.getProduct().getName())) {
			mSpnameEdit.setText(mTip.getProduct().getName());
		} else {
			mSpnameEdit.setHint(R.string.pribenex_hint_input_product);
		}

		// Setting the text fires the price watcher, which filters it, shows the price delete icon
		// and reruns checkInput; the cursor then goes to the end of the price.
		if (!TextUtils.isEmpty(mTip.getPrice().getValue())) {
			mPriceEdit.setText(mTip.getPrice().getValue());
			mPriceEdit.setSelection(mTip.getPrice().getValue().length());
		}
		checkInput();
	}

	@Override
	protected void setupView() {
		super.setupView();
		spname_title = (TextView) findViewById(R.id.spname_title);
		titlehint = (TextView) findViewById(R.id.add_tag_titlehint);
		mlefttext = (TextView) findViewById(R.id.back_text);
		mcentertext = (TextView) findViewById(R.id.center_text);
		mrighttext = (TextView) findViewById(R.id.right_text);
		mlefttext.setOnClickListener(this);
		mrighttext.setOnClickListener(this);

		mBrandTitle = (TextView) findViewById(R.id.brand_title);
		mBrandHint = (TextView) findViewById(R.id.brand_hint);
		mBrandHint.setOnClickListener(this);
		findViewById(R.id.spname_layout).setOnClickListener(this);
		findViewById(R.id.brand_layout).setOnClickListener(this);

		mPriceTitle = (TextView) findViewById(R.id.price_title);
		mPriceEdit = (EditText) findViewById(R.id.price_edit_text);

		// The price field starts unable to take focus by touch, so no keyboard comes up until the
		// touch listener below turns focus on.
		mPriceEdit.clearFocus();
		mPriceEdit.setFocusableInTouchMode(false);

		brand_del = (ImageView) findViewById(R.id.brand_del);
		price_del = (ImageView) findViewById(R.id.price_del);
		brand_del.setOnClickListener(this);
		price_del.setOnClickListener(this);

		mSpnameEdit = (TextView) findViewById(R.id.spname_hint);
		mSpnameEdit.setOnClickListener(this);
		Spname_del = (ImageView) findViewById(R.id.spname_del);
		Spname_del.setOnClickListener(this);

		mPriceEdit.setOnTouchListener(new View.OnTouchListener() {
			// Starts at 1 so that the first touch reaches 2 and turns on focus and the keyboard;
			// so does a touch after a picked product made the field non-focusable again. Other
			// touches pass through unchanged.
			int touch_flag = 1;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touch_flag++;
				if (touch_flag == 2 || !mPriceEdit.isFocusableInTouchMode()) {
					mPriceEdit.requestFocus();
					mPriceEdit.setFocusableInTouchMode(true);
					mPriceEdit.setFocusable(true);
					imm.showSoftInput(mPriceEdit, InputMethodManager.SHOW_FORCED);
				}
				// Returning false lets the EditText still handle the touch itself, such as placing
				// the cursor.
				return false;
			}
		});

		mPriceEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// When the whole text no longer matches reg, only its last character is deleted;
				// that delete fires this watcher again, so the check repeats until the text
				// matches. For example, typing "12.345" is cut to "12.34", and "1a2" loses "2" and
				// then "a" to leave "1".
				if (s.length() > 0) {
					int pos = s.length() - 1;
					Pattern pattern = Pattern.compile(reg);
					Matcher matcher = pattern.matcher(s.toString());
					if (matcher.matches() == false) {
						s.delete(pos, pos + 1);
					}
					price_del.setVisibility(View.VISIBLE);
				} else {
					price_del.setVisibility(View.GONE);
				}
				checkInput();
			}
		});
	}

	// 过滤输入，小数点后保留两位
	String reg = "[0-9]{0,10}(([.]?)|([.][0-9]{0,2}$))";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			// Back while editing returns mTip as it stands; a price typed since opening is not in
			// it, because only the confirm path copies the field into the tip.
			if (edittip) {
				Intent it = new Intent();
				it.putExtra(INTENT_PRIBENEX_TIP, mTip);
				setResult(RESULT_OK, it);
			}
			finish();
			overridePendingTransition(0, R.anim.slide_out_to_bottom);
			break;
		case R.id.right_text:
			onRightTitleClick(v);
			break;
		case R.id.spname_layout:
		case R.id.spname_hint:
			Intent bIntent = new Intent(ActivityPribeNexTipInfo.this, ActivityPribeNexAddProduct.class);
			if (!TextUtils.isEmpty(mBrandHint.getText())) {
				bIntent.putExtra(INTENT_BRANDNAME, mBrandHint.getText());
			} else {
				bIntent.putExtra(INTENT_BRANDNAME, "");
			}
			startActivityForResult(bIntent, REQUEST_PRODUCT);
			break;
		case R.id.spname_del:
			// Clearing the product nulls its id and name in the tip, which matters to checkInput
			// since it reads the product name from mTip.
			mTip.getProduct().setId(null);
			mTip.getProduct().setName(null);
			mSpnameEdit.setText("");
			Spname_del.setVisibility(View.GONE);
			checkInput();
			break;
		case R.id.brand_layout:
		case R.id.brand_hint:
			Intent aIntent = new Intent(ActivityPribeNexTipInfo.this, ActivityPribeNexAddBrand.class);
			startActivityForResult(aIntent, REQUEST_BRAND);
			break;
		case R.id.brand_del:
			mTip.getBrand().setId(null);
			mTip.getBrand().setTitleCn(null);
			mTip.getBrand().setTitleEn(null);
			mBrandHint.setText("");
			brand_del.setVisibility(View.GONE);
			checkInput();
			break;
		case R.id.price_del:
			mPriceEdit.setText("");
			price_del.setVisibility(View.GONE);
			checkInput();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are handled only when a picker returned RESULT_OK with data, and
		// super.onActivityResult is called only in that case.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case REQUEST_PRODUCT:
				// The product picker returns a Product under "product"; when it is missing the tip
				// keeps its product and only checkInput reruns.
				Product mpProduct = (Product) data.getSerializableExtra("product");
				if (mpProduct != null) {
					mTip.setProduct(mpProduct);
					Spname_del.setVisibility(View.VISIBLE);
					mSpnameEdit.setText(mpProduct.getName());
					brand_del.setVisibility(View.VISIBLE);
					// Making the price field unfocusable again means the next touch on it takes
					// the !isFocusableInTouchMode branch of the touch listener and brings the
					// keyboard back.
					mPriceEdit.clearFocus();
					mPriceEdit.setFocusableInTouchMode(false);
				}
				checkInput();
				break;
			case REQUEST_BRAND:
				String enname = data.getStringExtra("enname");
				String cnname = data.getStringExtra("cnname");
				String id = data.getStringExtra("id");
				// The id and both titles are stored even when empty, so no title of an earlier
				// brand stays with the new id.
				mTip.getBrand().setId(id);
				mTip.getBrand().setTitleEn(enname);
				mTip.getBrand().setTitleCn(cnname);
				if (!TextUtils.isEmpty(enname)) {
					mBrandHint.setText(enname);
				} else if (!TextUtils.isEmpty(cnname)) {
					mBrandHint.setText(cnname);
				}

				List<Brand> mTemp = new ArrayList<Brand>();
				// With at least one title, the brand is saved to the recent-brand history as a
				// one-item list and focus with the keyboard moves on to the price; with no title
				// neither happens.
				if (!TextUtils.isEmpty(enname) || !TextUtils.isEmpty(cnname)) {
					Brand aBrand = new Brand();
					aBrand.setTitleCn(cnname);
					aBrand.setTitleEn(enname);
					aBrand.setId(id);
					aBrand.setHistorylist(true);
					mTemp.add(aBrand);
					HistoryBrandRecent.saveRecentBrands(ActivityPribeNexTipInfo.this, mTemp);

					mPriceEdit.requestFocus();
					mPriceEdit.setFocusableInTouchMode(true);
					mPriceEdit.setFocusable(true);
					imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
				}
				brand_del.setVisibility(View.VISIBLE);
				checkInput();
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 校验是否已输入，并根据当前状态设置右上角完成按钮 
	 */
	private boolean checkInput() {
		boolean flag = false;
		// Brand is read from its shown text, price from the field and product from mTip, so a
		// typed but unconfirmed price already enables confirm. The return value gates
		// onRightTitleClick.
		String brand = mBrandHint.getText().toString();
		String price = mPriceEdit.getText().toString();
		String spname = mTip.getProduct().getName();
		if (TextUtils.isEmpty(brand) && TextUtils.isEmpty(price) && TextUtils.isEmpty(spname)) {
			mrighttext.setClickable(false);
			mrighttext.setTextColor(0xFF5A5A5A);
		} else {
			mrighttext.setClickable(true);
			mrighttext.setTextColor(0xFFFF2D55);
			flag = true;
		}
		return flag;
	}

	@SuppressLint("NewApi")
	@Override
	public void onRightTitleClick(View v) {
		// Nothing happens when all three inputs are empty, since checkInput then returns false.
		if (checkInput()) {
			String price = mPriceEdit.getText().toString();

			if (!TextUtils.isEmpty(price)) {
				// Rounds half up to at most 2 decimals with no grouping. For example, "1234.5"
				// becomes "1234.5" and "0.005" becomes "0.01", and trailing zeros are dropped, so
				// "3.10" becomes "3.1". The dot stays the decimal separator whatever the device's locale.
				DecimalFormat df = new DecimalFormat("#,##0.###", DecimalFormatSymbols.getInstance(Locale.US));
				// 保留两位小数，做四舍五入
				df.setMaximumFractionDigits(2);
				// 不需要将数字千分位分隔
				df.setGroupingSize(0);
				// 设置舍入方式
				df.setRoundingMode(RoundingMode.HALF_UP);
				String temp;
				// A lone "." passes the input pattern but new BigDecimal(".") would throw
				// NumberFormatException, so it is stored as "0"; "12." and ".5" parse and become
				// "12" and "0.5".
				if (".".equals(price)) {
					temp = "0";
				} else {
					temp = df.format(new BigDecimal(price));
				}
				// The price and unit are set only when a price was entered; a cleared price field
				// clears the tip's price. The unit is always "USD".
				mTip.getPrice().setValue(temp);
				mTip.getPrice().setUnit("USD");
			} else {
				// An emptied price field clears the value but leaves the unit as it was.
				mTip.getPrice().setValue(null);
			}
			// RESULT_OK with the tip under INTENT_PRIBENEX_TIP replaces the cancel result set in
			// onCreate.
			Intent it = new Intent();
			it.putExtra(INTENT_PRIBENEX_TIP, mTip);
			setResult(RESULT_OK, it);

			finish();
			overridePendingTransition(0, R.anim.slide_out_to_bottom);
		}
	}

	@Override
	protected void setCh() {
		super.setCh();
		mBrandTitle.setText(R.string.pribenex_brand);
		mPriceTitle.setText(R.string.pribenex_price);
		mSpnameEdit.setHint(R.string.pribenex_hint_input_product);
		mBrandHint.setHint(R.string.pribenex_hint_select_brand);
		mPriceEdit.setHint(R.string.pribenex_hint_input_price);
		mrighttext.setText(String.format(" %s ", getString(R.string.confirm)));
		mlefttext.setText(String.format(" %s ", getString(R.string.pribenex_crop_cancel_text)));
		mcentertext.setText(String.format(" %s ", getString(R.string.pribenex_add_tag_title)));
	}

	@Override
	protected void setEn() {
		super.setEn();
		spname_title.setText("Item:");
		mSpnameEdit.setHint("Enter item name");

		titlehint.setText("Add brand,price,and item:");
		mBrandTitle.setText(R.string.pribenex_brand_en);
		mPriceTitle.setText(R.string.pribenex_price_en);
		mBrandHint.setHint(R.string.pribenex_hint_select_brand_en);
		mPriceEdit.setHint(R.string.pribenex_hint_input_price_en);
		mcentertext.setText("Tag");
		mrighttext.setText(String.format(" %s ", getString(R.string.confirm_en)));
		mlefttext.setText(String.format(" %s ", getString(R.string.lab_cancel)));
	}

}

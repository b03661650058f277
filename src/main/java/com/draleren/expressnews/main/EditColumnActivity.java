package com.draleren.expressnews.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.belvonor.android.R;
import com.draleren.expressnews.home.EditGridPopMenu;
import com.draleren.expressnews.more.set.SetUtils;
import com.mb.library.ui.activity.BaseSimpleActivity;

/**
 * The column editor as a screen of its own (the second-hand market's "+" opens it for a result):
 * the deal categories in EditGridPopMenu's grid below the title bar, where a tap picks a column and
 * a long press drags it to a new place. Closing the grid ends the screen with RESULT_OK when the
 * order changed or another column was picked (the "topic_id" extra holds the picked column),
 * RESULT_CANCELED otherwise. The "id" extra names the column that is current.
 */
public class EditColumnActivity extends BaseSimpleActivity implements EditGridPopMenu.IReloadView {

	private EditGridPopMenu mMenu;
	private boolean mReported;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belvonor_edit_column_layout);
		init(0);
	}

	@Override
	protected void setupView() {
		String current = getIntent().getStringExtra("id");
		mMenu = new EditGridPopMenu(this, current == null ? "" : current);
		mMenu.setiReloadView(this);
		final View anchor = findViewById(R.id.edit_column_anchor);
		// The grid drops below the anchor, which has its place only once the window is laid out.
		anchor.post(() -> {
			if (!isFinishing()) {
				mMenu.showPopMenu(anchor);
			}
		});
	}

	@Override
	public void onReloadView(int acticityResult, String topic_id, boolean isClick) {
		// EditGridPopMenu reports a close twice (its button, then its dismiss listener): the first
		// report ends the screen.
		if (mReported) {
			return;
		}
		mReported = true;
		boolean changed = acticityResult == EditGridPopMenu.ACTIVITY_RESULT_CHANGE || isClick;
		setResult(changed ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra("topic_id", topic_id));
		finish();
	}

	@Override
	public void onLeftTitleClick(View v) {
		mMenu.dismiss(getIntent().getStringExtra("id") == null ? "" : getIntent().getStringExtra("id"));
	}

	@Override
	protected void setCh() {
	}

	@Override
	protected void setEn() {
	}

	@Override
	protected void request(int schemaDef) {
	}

	@Override
	protected void parserMessage(Message msg) {
	}

	@Override
	protected void initTopView() {
		mTopTitleView.setCenterText(SetUtils.isSetChLanguage(this) ? "编辑栏目" : "Edit columns");
		mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
	}
}

/*
 * A three-step preference wizard whose gender, category and tag pages sit in a ViewPager, with
 * indicator dots and a next/finish button. onCreate builds the pages, reusing any fragments the
 * fragment manager restored, and then requests the current labels. onSuccess routes on the request
 * tag: a labels response is fed into the pages by applyPreferences, while a save response marks
 * the chosen options selected, stores them and finishes with RESULT_OK. On the last page the next
 * button calls savePreferences, which gathers every page's selections and sends them. Both
 * savePreferences and applyPreferences cast pages by index, so the page order in fragments must
 * stay gender, category, tags.
 */
package com.draleren.expressnews.singleproduct;

import app.toast.ToastUtils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.SingleProductService;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.AdviseLabelsResponse;
import com.mb.library.ui.activity.BaseSimpleAppCompatAct;
import com.draleren.expressnews.more.set.SharedSettings;

import java.util.ArrayList;

import app.model4.FilterGroups;
import app.model4.PreferenceOption;
import app.model4.SearchPreference;

import app.util2.ScreenUtil;

public class PreferencesActivity extends BaseSimpleAppCompatAct {

    private ViewPager pager;
    private Button nextButton;
    private TextView skipButton;

    /**
     * One dot per page; onPageSelected uses its length to find the last page, so it has to match
     * the number of fragments.
     */
    private View[] indicators = new View[3];

    /**
     * Index 0 must hold a PreferencesGenderFragment and indexes 1 and 2 a
     * PreferencesCategoriesFragment, because they are cast by position.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private PreferencesPagerAdapter pagerAdapter;

    /**
     * Stays null until the labels response arrives; until then applyPreferences does nothing.
     */
    private FilterGroups userPreferences;

    /**
     * Filled in savePreferences, but written to SharedSettings only after the save request
     * succeeds.
     */
    ArrayList<PreferenceOption> selectedTags = new ArrayList<>();

    /**
     * Serves the prebuilt fragments list. FragmentPagerAdapter tags each fragment it adds with a
     * name, and restoredPage looks fragments up by that name.
     */
    class PreferencesPagerAdapter extends FragmentPagerAdapter {

        public PreferencesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_product_preferences);
        if (ScreenUtil.supportsImmersiveStatusBar(this)) {
            // The placeholder view is sized to the status bar so that content starts below it once
            // the status bar is immersive.
            findViewById(R.id.status_bar_place_holder).getLayoutParams().height = getStatusBarHeight();
            setImmersiveStatusBar(true);
        }

        pager = (ViewPager) findViewById(R.id.preferences_pager);
        skipButton = (TextView) findViewById(R.id.btn_skip);
        nextButton = (Button) findViewById(R.id.btn_step);
        indicators[0] = findViewById(R.id.indicator1);
        indicators[1] = findViewById(R.id.indicator2);
        indicators[2] = findViewById(R.id.indicator3);

        skipButton.setOnClickListener(this::onSkipClick);
        nextButton.setOnClickListener(this::onNextClick);

        fragments.add(restoredPage(0, new PreferencesGenderFragment()));
        fragments.add(restoredPage(1, PreferencesCategoriesFragment.newInstance("category")));
        fragments.add(restoredPage(2, PreferencesCategoriesFragment.newInstance("tags")));

        pagerAdapter = new PreferencesPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Exactly one dot ends up selected, the one at the new position.
                for (int i = 0; i < indicators.length; i ++) {
                    if (i == position) {
                        indicators[i].setSelected(true);
                    } else {
                        indicators[i].setSelected(false);
                    }
                }

                // The "finish" label on the last page matches goNextPage, which saves there
                // instead of moving forward.
                if (position == indicators.length - 1) {
                    nextButton.setText(getString(R.string.pribenex_finish));
                } else {
                    nextButton.setText(getString(R.string.pribenex_next));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Sets the starting state for page 0 here, because the listener is reached only when the
        // page changes.
        indicators[0].setSelected(true);
        indicators[1].setSelected(false);
        indicators[2].setSelected(false);

        initTopView();
        initProgressDialog();

        // Requested after the pages exist, because applyPreferences writes into them.
        requestLabels();
    }

    private void onSkipClick(View view) {
        exitPage();
    }

    private void onNextClick(View view) {
        goNextPage();
    }

    private void exitPage() {
        finish();
    }

    /**
     * After the activity is recreated, the fragment manager may already hold the pager's fragments
     * under the "android:switcher:<pager id>:<position>" tag that FragmentPagerAdapter uses.
     * Reusing them keeps the list pointing at the fragments actually shown, and the fresh instance
     * is used only when none is found.
     */
    private Fragment restoredPage(int position, Fragment fallback) {
        Fragment restored = getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.preferences_pager + ":" + position);
        return restored != null ? restored : fallback;
    }

    private void goNextPage() {
        // With three pages, items 0 and 1 advance and item 2 saves.
        if (pager.getCurrentItem() < pagerAdapter.getCount() - 1) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else {
            savePreferences();
        }
    }

    private void requestLabels() {
        showProgressDialog();
        SingleProductService request = new SingleProductService(this);
        request.getAdviseLabels(this, "request_preferences_labels");
    }

    @Override
    public void onSuccess(Object response, Object tag) {
        // The progress dialog is dismissed for either request before the tag is checked.
        dismissProgressDialog();

        if ("request_preferences_labels".equals(tag) && response instanceof AdviseLabelsResponse) {
            AdviseLabelsResponse preferencesLabelsResponse = (AdviseLabelsResponse) response;
            userPreferences = preferencesLabelsResponse.getResponseData();
            applyPreferences();
        } else if ("request_preferences_save".equals(tag)) {
            // Options are flagged selected only after the server accepted the save, so the stored
            // labels match what was saved.
            for (PreferenceOption option : selectedTags) {
                if (option != null) option.setSelected(true);
            }
            SharedSettings.saveLikeLabels(selectedTags);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onError(Object response, Object tag) {
        // Moves to the UI thread, since the dialog and the toast touch views.
        runOnUiThread(() -> showRequestError(tag));
    }

    private void showRequestError(Object tag) {
        dismissProgressDialog();
        // Only a failed save shows a toast; a failed label request just dismisses the dialog.
        if (!"request_preferences_labels".equals(tag) && "request_preferences_save".equals(tag)) {
            ToastUtils.showBottomCustomToast(this.getString(R.string.single_product_preferences_save_failed));
        }
    }

    private void savePreferences() {
        // selectedItems is what gets sent, while selectedTags is stored once the save succeeds.
        // Both take the same three pages' selections, but only selectedItems gets the placeholder
        // when nothing is chosen.
        ArrayList<PreferenceOption> selectedItems = new ArrayList<>();

        PreferencesGenderFragment genderFragment = (PreferencesGenderFragment) fragments.get(0);
        if (genderFragment.getSelectedItems() != null) {
            selectedItems.addAll(genderFragment.getSelectedItems());
        }

        PreferencesCategoriesFragment categoriesFragment = (PreferencesCategoriesFragment) fragments.get(1);
        selectedItems.addAll(categoriesFragment.getSelectedItems());

        PreferencesCategoriesFragment tagsFragment = (PreferencesCategoriesFragment) fragments.get(2);
        selectedItems.addAll(tagsFragment.getSelectedItems());

        selectedTags.clear();
        selectedTags.addAll(genderFragment.getSelectedItems());
        selectedTags.addAll(categoriesFragment.getSelectedItems());
        selectedTags.addAll(tagsFragment.getSelectedItems());

        // The save request is therefore not sent with an empty list, while selectedTags stays
        // empty.
        if (selectedItems.isEmpty()) {
            // 没有选择时，提交一个 id 为 -1、type 为 6 的占位项
            PreferenceOption option = new PreferenceOption();
            option.setId(-1);
            option.setType(6);
            selectedItems.add(option);
        }

        showProgressDialog();
        SingleProductService request = new SingleProductService(this);
        request.setAdviseLabels(selectedItems, this, "request_preferences_save");
    }

    private void applyPreferences() {
        if (userPreferences == null) {
            return;
        }

        // Each page gets its own slice of the response: genders, categories and labels.
        PreferencesGenderFragment genderFragment = (PreferencesGenderFragment) fragments.get(0);
        genderFragment.setGenders(userPreferences.getGender());

        PreferencesCategoriesFragment categoriesFragment = (PreferencesCategoriesFragment) fragments.get(1);
        categoriesFragment.setItems(userPreferences.getCategories());

        PreferencesCategoriesFragment tagsFragment = (PreferencesCategoriesFragment) fragments.get(2);
        tagsFragment.setItems(userPreferences.getLabels());
    }
}

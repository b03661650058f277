/*
 * Binds a user profile header layout to a UserProfileViewModel, turning its LiveData values into
 * texts, visibilities, a drawable, a background image load and click listeners on the header
 * views. Each observed LiveData sits in a numbered registration slot, and a change in slot n sets
 * bit 1<<n in mDirtyFlags; setViewModel sets 0x400 and invalidateAll sets 0x800, and every update
 * mask includes both. requestRebind leads to executeBindings, which takes and clears the flags
 * under the object lock, recomputes only the groups whose mask matches, then writes those groups
 * to the views. Clicks go through nested listener classes that each forward to one view model
 * callback and are cached in fields across rebinds.
 */
package com.belvonor.android.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import au.com.belvonor.android.R;

import com.draleren.expressnews.user.profile.UserProfileViewModel;

import app.auth.UserProfile;

/**
 * Holds the view model in the inherited mViewModel field and the header views as inherited fields
 * filled from the mapped bindings array; all state below is guarded by synchronizing on this
 * instance.
 */
public class UserProfileHeaderViewBindingImpl extends UserProfileHeaderViewBinding {

    /**
     * Stays null because the layout maps no included sub-layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout view ids to bindings array slots 17 to 26, so mapBindings finds these views
        // by id; none of them is written in executeBindings, they are only handed to the
        // superclass constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(au.com.belvonor.android.R.id.status_bar_place_holder, 17);
        sViewsWithIds.put(au.com.belvonor.android.R.id.follow_layout, 18);
        sViewsWithIds.put(au.com.belvonor.android.R.id.follow, 19);
        sViewsWithIds.put(au.com.belvonor.android.R.id.user_name_area, 20);
        sViewsWithIds.put(au.com.belvonor.android.R.id.layout_medals_achievement_parent, 21);
        sViewsWithIds.put(au.com.belvonor.android.R.id.medals, 22);
        sViewsWithIds.put(au.com.belvonor.android.R.id.btn_medals_detail, 23);
        sViewsWithIds.put(au.com.belvonor.android.R.id.num_lin, 24);
        sViewsWithIds.put(au.com.belvonor.android.R.id.padding, 25);
        sViewsWithIds.put(au.com.belvonor.android.R.id.view_biz_line, 26);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private com.belvonor.android.databinding.UserProfileHeaderViewBindingImpl.FollowClickListener mViewModelOnChangeBackdropClickAndroidViewViewOnClickListener;
    /**
     * Each listener field holds one instance, created on the first bind with a non-null view model
     * and then reused; setValue repoints it at the current view model on every rebind, so no new
     * listener object is allocated per pass.
     */
    private com.belvonor.android.databinding.UserProfileHeaderViewBindingImpl.HeaderClickListener mViewModelOnBusinessClickAndroidViewViewOnClickListener;
    private com.belvonor.android.databinding.UserProfileHeaderViewBindingImpl.NameClickListener mViewModelOnLevelViewClickAndroidViewViewOnClickListener;
    private com.belvonor.android.databinding.UserProfileHeaderViewBindingImpl.BioClickListener mViewModelOnFollowerClickAndroidViewViewOnClickListener;
    private com.belvonor.android.databinding.UserProfileHeaderViewBindingImpl.FansClickListener mViewModelOnMedalClickAndroidViewViewOnClickListener;
    private com.belvonor.android.databinding.UserProfileHeaderViewBindingImpl.LikeClickListener mViewModelOnFollowClickAndroidViewViewOnClickListener;
    private com.belvonor.android.databinding.UserProfileHeaderViewBindingImpl.FavoriteClickListener mViewModelOnBackdropClickAndroidViewViewOnClickListener;
    private com.belvonor.android.databinding.UserProfileHeaderViewBindingImpl.SettingsClickListener mViewModelOnLevelClickAndroidViewViewOnClickListener;
    private com.belvonor.android.databinding.UserProfileHeaderViewBindingImpl.VipClickListener mViewModelOnAvatarClickAndroidViewViewOnClickListener;
    /**
     * Starts with every bit set so a bind pass before invalidateAll still recomputes everything;
     * bits 0x1 to 0x200 belong to registration slots 0 to 9, 0x400 to a new view model and 0x800
     * to a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public UserProfileHeaderViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills a 27-entry array, slots 0 to 16 found through
        // layout tags and 17 to 26 through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private UserProfileHeaderViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 passed here is the number of observable slots, matching cases 0 to 9 in
        // onFieldChange; the casts must follow the array order fixed by the layout, or the
        // constructor fails with a ClassCastException.
        super(bindingComponent, root, 10
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (com.mb.library.ui.widget.user.view.UserFollowWidget) bindings[19]
            , (android.widget.FrameLayout) bindings[18]
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.HorizontalScrollView) bindings[21]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[24]
            , (android.view.View) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (android.view.View) bindings[17]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (com.draleren.expressnews.local.EndSpanTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (com.mb.library.ui.widget.user.view.AvatarWidget) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (com.mb.library.ui.widget.layout.WrapParentLayout) bindings[20]
            , (android.view.View) bindings[26]
            );
        // Clears the tag that mapBindings used to locate each tagged view, so those views carry no
        // leftover tag once mapping is done.
        this.signText.setTag(null);
        this.coverImage.setTag(null);
        this.infoLayout.setTag(null);
        this.tagsLayout.setTag(null);
        this.statsLayout.setTag(null);
        // The root ConstraintLayout is kept here because the superclass takes no field for it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.followCountText.setTag(null);
        this.postCountText.setTag(null);
        this.followLabel.setTag(null);
        this.fansLabel.setTag(null);
        this.bioText.setTag(null);
        this.locationText.setTag(null);
        this.levelText.setTag(null);
        this.badgeText.setTag(null);
        this.avatarWidget.setTag(null);
        this.verifiedIcon.setTag(null);
        this.vipText.setTag(null);
        // Records this binding on the root view so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // Schedules the first full pass; until it runs, the views keep their layout defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR is enough because every mask tested in executeBindings
                // contains 0x800, so this single bit forces every group to recompute.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is owed; the branch bits above 0x800 are only ever set on
            // the local copy in executeBindings, never on this field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 6 is the only one this binding accepts, routed to setViewModel; any other id
        // returns false and the variable is ignored.
        if (6 == variableId) {
            setViewModel((com.draleren.expressnews.user.profile.UserProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.draleren.expressnews.user.profile.UserProfileViewModel ViewModel) {
        // The field is written outside the lock; bit 0x400 then makes every group re-read from the
        // new view model, and each updateLiveDataRegistration call in the next pass replaces the
        // old view model's LiveData in its slot.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        // Notifies property listeners with the same id 6 that setVariable accepts, then schedules
        // the rebind.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateLiveDataRegistration calls in executeBindings; slot 1 is
        // registered with the same getUserInfoLiveData object as slot 0, but marks its own bit,
        // which feeds the count, visibility and drawable groups.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelUserInfoLiveData((androidx.lifecycle.LiveData<UserProfile>) object, fieldId);
            case 1 :
                return onChangeViewModelIsVipUser((androidx.lifecycle.LiveData<UserProfile>) object, fieldId);
            case 2 :
                return onChangeViewModelFansNumLiveData((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelLikeNumLiveData((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelIsSelfLiveData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelIsFavorite((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelCollectionNumLiveData((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 7 :
                return onChangeViewModelHasMedalLiveData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeViewModelBgImageLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewModelFollowNumLiveData((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        // Unknown slots return false, which leaves the flags unchanged and requests no rebind.
        return false;
    }
    private boolean onChangeViewModelUserInfoLiveData(androidx.lifecycle.LiveData<UserProfile> ViewModelUserInfoLiveData, int fieldId) {
        // Only fieldId 0 marks the slot dirty; returning true tells the base class to request a
        // rebind, while false ignores the change.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsVipUser(androidx.lifecycle.LiveData<UserProfile> ViewModelIsVipUser, int fieldId) {
        // Sets 0x2 for the second user info registration, which is read by the groups tested with
        // masks 0xc02, 0xe02, 0xc06, 0xc0a and 0xc42.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFansNumLiveData(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelFansNumLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLikeNumLiveData(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelLikeNumLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsSelfLiveData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsSelfLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsFavorite(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsFavorite, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCollectionNumLiveData(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelCollectionNumLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasMedalLiveData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelHasMedalLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBgImageLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelBgImageLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFollowNumLiveData(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelFollowNumLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags inside the lock so a change that arrives while views are
        // being written sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so all groups in this pass use the same view model even if
        // setViewModel runs meanwhile.
        UserProfileViewModel viewModel = mViewModel;
        UserProfile userInfo = null;
        java.lang.String userInfoName = null;
        boolean userInfoVip = false;
        int viewModelSourceType = 0;
        int viewModelPageType = 0;
        int viewModelSortType = 0;
        java.lang.String viewModelBgImage = null;
        Drawable levelDrawable = null;
        int statsLayoutVisibility = 0;
        int userInfoFollowNum = 0;
        int userInfoFansNum = 0;
        int userInfoTotalLikeNum = 0;
        int userInfoTotalFavoriteNum = 0;
        FollowClickListener viewModelOnChangeBackdropClickListener = null;
        HeaderClickListener viewModelOnBusinessClickListener = null;
        NameClickListener viewModelOnLevelViewClickListener = null;
        BioClickListener viewModelOnFollowerClickListener = null;
        FansClickListener viewModelOnMedalClickListener = null;
        LikeClickListener viewModelOnFollowClickListener = null;
        FavoriteClickListener viewModelOnBackdropClickListener = null;
        SettingsClickListener viewModelOnLevelClickListener = null;
        VipClickListener viewModelOnAvatarClickListener = null;
        java.lang.String viewModelKolCategoryName = null;
        int viewModelKolVisibility = 0;
        java.lang.String fansNumText = null;
        java.lang.String likeNumText = null;
        int followCountVisibility = 0;
        int signTextVisibility = 0;
        java.lang.String collectionNumText = null;
        int infoLayoutVisibility = 0;
        java.lang.String followNumText = null;

        // 0xfff covers every slot bit plus 0x400 and 0x800; when none is set, all locals keep
        // their defaults and each write block below is skipped too.
        if ((dirtyFlags & 0xfffL) != 0) {


            // Name and level group: runs on a user info change in slot 0 (0x1), a new view model
            // or invalidation; for example, with only 0x4 set this block is skipped.
            if ((dirtyFlags & 0xc01L) != 0) {
                LiveData<UserProfile> viewModelUserInfoLiveData = null;
                if (viewModel != null) {
                    // read viewModel.userInfoLiveData
                    viewModelUserInfoLiveData = viewModel.getUserInfoLiveData();
                }
                // Registering null for a missing view model drops any earlier observer in slot 0.
                updateLiveDataRegistration(0, viewModelUserInfoLiveData);

                if (viewModelUserInfoLiveData != null) {
                    // read viewModel.userInfoLiveData.getValue()
                    userInfo = viewModelUserInfoLiveData.getValue();
                }
                // With no user loaded, the name stays null and VIP stays false, so the level text
                // path is taken.
                if (userInfo != null) {
                    userInfoName = userInfo.getName();
                    userInfoVip = userInfo.getVip();
                }
                // Records the VIP branch in the local flags; 0x400000 (not VIP) is what later
                // allows getLevel to be read.
                if((dirtyFlags & 0xc01L) != 0) {
                    if(userInfoVip) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
            }
            // Background group, keyed to slot 8 (0x100); sourceType, pageType and sortType are
            // plain getters without observation, so they refresh only with the image, a new view
            // model or invalidation.
            if ((dirtyFlags & 0xd00L) != 0) {
                LiveData<java.lang.String> viewModelBgImageLiveData = null;
                if (viewModel != null) {
                    // read viewModel.sourceType
                    viewModelSourceType = viewModel.getSourceType();
                    // read viewModel.pageType
                    viewModelPageType = viewModel.getPageType();
                    // read viewModel.sortType
                    viewModelSortType = viewModel.getSortType();
                    // read viewModel.bgImageLiveData
                    viewModelBgImageLiveData = viewModel.getBgImageLiveData();
                }
                updateLiveDataRegistration(8, viewModelBgImageLiveData);

                if (viewModelBgImageLiveData != null) {
                    // read viewModel.bgImageLiveData.getValue()
                    viewModelBgImage = viewModelBgImageLiveData.getValue();
                }
            }
            // 0xe4e is the union of the masks of every group that formats a user count, so the
            // user is re-read whenever any of those labels is rebuilt; for example, a fans label
            // change (0x4) matches here and then at 0xc06.
            if ((dirtyFlags & 0xe4eL) != 0) {
                LiveData<UserProfile> viewModelUserInfoLiveData1 = null;
                if (viewModel != null) {
                    // read viewModel.userInfoLiveData
                    viewModelUserInfoLiveData1 = viewModel.getUserInfoLiveData();
                }
                // Slot 1 observes the same LiveData as slot 0 but with bit 0x2, so user changes
                // also rebuild counts and the stats group.
                updateLiveDataRegistration(1, viewModelUserInfoLiveData1);

                UserProfile userInfo1 = null;
                if (viewModelUserInfoLiveData1 != null) {
                    // read viewModel.userInfoLiveData.getValue()
                    userInfo1 = viewModelUserInfoLiveData1.getValue();
                }
                // Stats visibility and level drawable depend only on the user value, the view
                // model or invalidation.
                if ((dirtyFlags & 0xc02L) != 0) {
                    boolean userInfo1NotNull = userInfo1 != null;
                    if((dirtyFlags & 0xc02L) != 0) {
                        if(userInfo1NotNull) {
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }
                    boolean userInfo1Vip = false;
                    if (userInfo1 != null) {
                        userInfo1Vip = userInfo1.getVip();
                    }
                    if((dirtyFlags & 0xc02L) != 0) {
                        if(userInfo1Vip) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }

                    // The stats layout is shown only once a user value exists, whatever its fields
                    // contain.
                    statsLayoutVisibility = userInfo1NotNull ? View.VISIBLE : View.GONE;
                    // VIP users get the belvonor_vip drawable, everyone else (including no user)
                    // belvonor_lv_big; both are resolved with the cover image's context because
                    // that view receives the drawable.
                    levelDrawable = userInfo1Vip ? AppCompatResources.getDrawable(coverImage.getContext(), R.drawable.belvonor_vip) : AppCompatResources.getDrawable(coverImage.getContext(), R.drawable.belvonor_lv_big);
                }
                // Each count is read only when its label group will run; with no user the count
                // stays 0 and is still formatted into the label.
                if ((dirtyFlags & 0xe02L) != 0 && userInfo1 != null) {
                    userInfoFollowNum = userInfo1.getFollowNum();
                }
                if ((dirtyFlags & 0xc06L) != 0 && userInfo1 != null) {
                    userInfoFansNum = userInfo1.getFansNum();
                }
                if ((dirtyFlags & 0xc0aL) != 0 && userInfo1 != null) {
                    userInfoTotalLikeNum = userInfo1.getTotalLikeNum();
                }
                if ((dirtyFlags & 0xc42L) != 0 && userInfo1 != null) {
                    userInfoTotalFavoriteNum = userInfo1.getTotalFavoriteNum();
                }
            }
            // Listener and category group: depends only on the view model or invalidation, because
            // none of these values is observed.
            if ((dirtyFlags & 0xc00L) != 0) {
                java.lang.String viewModelKolCategoryNameForVisibility = null;
                if (viewModel != null) {
                    // The ternary creates the cached listener on first use; setValue returns the
                    // listener itself for a non-null view model, so each local is non-null inside
                    // this branch.
                    viewModelOnChangeBackdropClickListener = (((mViewModelOnChangeBackdropClickAndroidViewViewOnClickListener == null) ? (mViewModelOnChangeBackdropClickAndroidViewViewOnClickListener = new FollowClickListener()) : mViewModelOnChangeBackdropClickAndroidViewViewOnClickListener).setValue(viewModel));
                    viewModelOnBusinessClickListener = (((mViewModelOnBusinessClickAndroidViewViewOnClickListener == null) ? (mViewModelOnBusinessClickAndroidViewViewOnClickListener = new HeaderClickListener()) : mViewModelOnBusinessClickAndroidViewViewOnClickListener).setValue(viewModel));
                    viewModelOnLevelViewClickListener = (((mViewModelOnLevelViewClickAndroidViewViewOnClickListener == null) ? (mViewModelOnLevelViewClickAndroidViewViewOnClickListener = new NameClickListener()) : mViewModelOnLevelViewClickAndroidViewViewOnClickListener).setValue(viewModel));
                    viewModelOnFollowerClickListener = (((mViewModelOnFollowerClickAndroidViewViewOnClickListener == null) ? (mViewModelOnFollowerClickAndroidViewViewOnClickListener = new BioClickListener()) : mViewModelOnFollowerClickAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel.kolCategoryName
                    viewModelKolCategoryNameForVisibility = viewModel.getKolCategoryName();
                    // The category name is read twice, once to decide visibility and once for the
                    // displayed text.
                    viewModelKolCategoryName = viewModel.getKolCategoryName();
                    viewModelOnMedalClickListener = (((mViewModelOnMedalClickAndroidViewViewOnClickListener == null) ? (mViewModelOnMedalClickAndroidViewViewOnClickListener = new FansClickListener()) : mViewModelOnMedalClickAndroidViewViewOnClickListener).setValue(viewModel));
                    viewModelOnFollowClickListener = (((mViewModelOnFollowClickAndroidViewViewOnClickListener == null) ? (mViewModelOnFollowClickAndroidViewViewOnClickListener = new LikeClickListener()) : mViewModelOnFollowClickAndroidViewViewOnClickListener).setValue(viewModel));
                    viewModelOnBackdropClickListener = (((mViewModelOnBackdropClickAndroidViewViewOnClickListener == null) ? (mViewModelOnBackdropClickAndroidViewViewOnClickListener = new FavoriteClickListener()) : mViewModelOnBackdropClickAndroidViewViewOnClickListener).setValue(viewModel));
                    viewModelOnLevelClickListener = (((mViewModelOnLevelClickAndroidViewViewOnClickListener == null) ? (mViewModelOnLevelClickAndroidViewViewOnClickListener = new SettingsClickListener()) : mViewModelOnLevelClickAndroidViewViewOnClickListener).setValue(viewModel));
                    viewModelOnAvatarClickListener = (((mViewModelOnAvatarClickAndroidViewViewOnClickListener == null) ? (mViewModelOnAvatarClickAndroidViewViewOnClickListener = new VipClickListener()) : mViewModelOnAvatarClickAndroidViewViewOnClickListener).setValue(viewModel));
                }

                // Records whether a category name exists; the visibility below is derived from the
                // same value.
                if((dirtyFlags & 0xc00L) != 0) {
                    if(viewModelKolCategoryNameForVisibility != null) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }


                // read ((viewModel.kolCategoryName) != null) ? (View.VISIBLE) : (View.GONE)
                viewModelKolVisibility = ((viewModelKolCategoryNameForVisibility) != null) ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xc06L) != 0) {
                LiveData<java.lang.Integer> viewModelFansNumLiveData = null;
                if (viewModel != null) {
                    // read viewModel.fansNumLiveData
                    viewModelFansNumLiveData = viewModel.getFansNumLiveData();
                }
                // Slot 2, bit 0x4; the block reruns on either a label change or a user change
                // (0x2), since both parts feed the text.
                updateLiveDataRegistration(2, viewModelFansNumLiveData);

                // the live data holds the string resource of the label
                int fansNumLabelRes = ViewDataBinding.safeUnbox(viewModelFansNumLiveData != null ? viewModelFansNumLiveData.getValue() : null);
                // For example, a label resource holding a %d placeholder with a fans count of 12
                // produces that label with 12 filled in; a null or 0 resource gives null text.
                fansNumText = fansNumLabelRes != 0 ? getRoot().getContext().getString(fansNumLabelRes, java.lang.Integer.valueOf(userInfoFansNum)) : null;
            }
            if ((dirtyFlags & 0xc0aL) != 0) {
                LiveData<java.lang.Integer> viewModelLikeNumLiveData = null;
                if (viewModel != null) {
                    // read viewModel.likeNumLiveData
                    viewModelLikeNumLiveData = viewModel.getLikeNumLiveData();
                }
                // Slot 3, bit 0x8, paired with the total like count read under mask 0xc0a.
                updateLiveDataRegistration(3, viewModelLikeNumLiveData);

                // safeUnbox turns a null Integer into 0, and a 0 resource id leaves the text
                // empty.
                int likeNumLabelRes = ViewDataBinding.safeUnbox(viewModelLikeNumLiveData != null ? viewModelLikeNumLiveData.getValue() : null);
                // Formats the total like count into the resource string; with no user the number
                // is 0.
                likeNumText = likeNumLabelRes != 0 ? getRoot().getContext().getString(likeNumLabelRes, java.lang.Integer.valueOf(userInfoTotalLikeNum)) : null;
            }
            if ((dirtyFlags & 0xc10L) != 0) {
                LiveData<java.lang.Boolean> viewModelIsSelfLiveData = null;
                if (viewModel != null) {
                    // read viewModel.isSelfLiveData
                    viewModelIsSelfLiveData = viewModel.getIsSelfLiveData();
                }
                updateLiveDataRegistration(4, viewModelIsSelfLiveData);

                // safeUnbox turns a null Boolean into false, so an unset value hides the follow
                // count text.
                boolean viewModelIsSelf = ViewDataBinding.safeUnbox(viewModelIsSelfLiveData != null ? viewModelIsSelfLiveData.getValue() : null);
                if((dirtyFlags & 0xc10L) != 0) {
                    if(viewModelIsSelf) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }

                // The follow count view is shown only when this profile is the viewer's own.
                followCountVisibility = viewModelIsSelf ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xc20L) != 0) {
                LiveData<java.lang.Boolean> viewModelIsFavoriteLiveData = null;
                if (viewModel != null) {
                    // read viewModel.isFavorite
                    viewModelIsFavoriteLiveData = viewModel.getIsFavorite();
                }
                updateLiveDataRegistration(5, viewModelIsFavoriteLiveData);

                // Slot 5, bit 0x20; a null value counts as false.
                boolean viewModelIsFavorite = ViewDataBinding.safeUnbox(viewModelIsFavoriteLiveData != null ? viewModelIsFavoriteLiveData.getValue() : null);
                if((dirtyFlags & 0xc20L) != 0) {
                    if(viewModelIsFavorite) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }

                // The sign text is visible only while this flag is true, otherwise GONE so it
                // takes no space.
                signTextVisibility = viewModelIsFavorite ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xc42L) != 0) {
                LiveData<java.lang.Integer> viewModelCollectionNumLiveData = null;
                if (viewModel != null) {
                    // read viewModel.collectionNumLiveData
                    viewModelCollectionNumLiveData = viewModel.getCollectionNumLiveData();
                }
                updateLiveDataRegistration(6, viewModelCollectionNumLiveData);

                // Slot 6, bit 0x40; the label resource is paired with the total favorite count
                // read under mask 0xc42.
                int collectionNumLabelRes = ViewDataBinding.safeUnbox(viewModelCollectionNumLiveData != null ? viewModelCollectionNumLiveData.getValue() : null);
                // Resource 0 gives null text, otherwise the favorite count is formatted into the
                // label.
                collectionNumText = collectionNumLabelRes != 0 ? getRoot().getContext().getString(collectionNumLabelRes, java.lang.Integer.valueOf(userInfoTotalFavoriteNum)) : null;
            }
            if ((dirtyFlags & 0xc80L) != 0) {
                LiveData<java.lang.Boolean> viewModelHasMedalLiveData = null;
                if (viewModel != null) {
                    // read viewModel.hasMedalLiveData
                    viewModelHasMedalLiveData = viewModel.getHasMedalLiveData();
                }
                // Slot 7, bit 0x80; the result controls the info layout only.
                updateLiveDataRegistration(7, viewModelHasMedalLiveData);

                boolean viewModelHasMedal = ViewDataBinding.safeUnbox(viewModelHasMedalLiveData != null ? viewModelHasMedalLiveData.getValue() : null);
                if((dirtyFlags & 0xc80L) != 0) {
                    if(viewModelHasMedal) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }

                // A null or false medal flag hides the info layout.
                infoLayoutVisibility = viewModelHasMedal ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xe02L) != 0) {
                LiveData<java.lang.Integer> viewModelFollowNumLiveData = null;
                if (viewModel != null) {
                    // read viewModel.followNumLiveData
                    viewModelFollowNumLiveData = viewModel.getFollowNumLiveData();
                }
                // Slot 9, bit 0x200, paired with the follow count read under mask 0xe02.
                updateLiveDataRegistration(9, viewModelFollowNumLiveData);

                int followNumLabelRes = ViewDataBinding.safeUnbox(viewModelFollowNumLiveData != null ? viewModelFollowNumLiveData.getValue() : null);
                // For example, a non-zero label resource with a follow count of 3 gives that label
                // with 3; the result goes to postCountText.
                followNumText = followNumLabelRes != 0 ? getRoot().getContext().getString(followNumLabelRes, java.lang.Integer.valueOf(userInfoFollowNum)) : null;
            }
        }
        // the level is only read for users that are not VIP
        java.lang.String userInfoLevel = ((dirtyFlags & 0x400000L) != 0 && userInfo != null) ? userInfo.getLevel() : null;
        // Outside the name group the level text stays null but is also not written; inside it, VIP
        // users get null and others get getLevel, which is itself null when no user is loaded.
        java.lang.String levelTextValue = ((dirtyFlags & 0xc01L) != 0) ? (userInfoVip ? null : userInfoLevel) : null;
        // batch finished

            if ((dirtyFlags & 0xc00L) != 0) {
                // All listeners are written together; with a null view model every local is null,
                // so each setOnClickListener call clears the earlier listener.
                this.signText.setOnClickListener(viewModelOnChangeBackdropClickListener);
                // infoLayout and tagsLayout share the same listener, so both forward to
                // onMedalClick.
                this.infoLayout.setOnClickListener(viewModelOnMedalClickListener);
                this.tagsLayout.setOnClickListener(viewModelOnMedalClickListener);
                this.statsLayout.setOnClickListener(viewModelOnLevelClickListener);
                this.postCountText.setOnClickListener(viewModelOnFollowClickListener);
                this.followLabel.setOnClickListener(viewModelOnFollowerClickListener);
                this.locationText.setOnClickListener(viewModelOnBusinessClickListener);
                // Visibility and text of the badge come from the same category name read.
                this.badgeText.setVisibility(viewModelKolVisibility);
                TextViewBindingAdapter.setText(this.badgeText, viewModelKolCategoryName);
                this.avatarWidget.setOnClickListener(viewModelOnAvatarClickListener);
                this.verifiedIcon.setOnClickListener(viewModelOnBackdropClickListener);
                this.vipText.setOnClickListener(viewModelOnLevelViewClickListener);
            }
            if ((dirtyFlags & 0xc20L) != 0) {
                // Written only when the favorite flag group ran, so the view keeps its previous
                // visibility otherwise.
                this.signText.setVisibility(signTextVisibility);
            }
            if ((dirtyFlags & 0xc02L) != 0) {
                // Drawable and stats visibility share mask 0xc02 because both come from the same
                // user value.
                ImageViewBindingAdapter.setImageDrawable(this.coverImage, levelDrawable);
                this.statsLayout.setVisibility(statsLayoutVisibility);
            }
            if ((dirtyFlags & 0xc80L) != 0) {
                this.infoLayout.setVisibility(infoLayoutVisibility);
            }
            if ((dirtyFlags & 0xc10L) != 0) {
                this.followCountText.setVisibility(followCountVisibility);
            }
            if ((dirtyFlags & 0xe02L) != 0) {
                // Each text write is guarded by the same mask that computed its value, so a
                // skipped group never writes a default null.
                TextViewBindingAdapter.setText(this.postCountText, followNumText);
            }
            if ((dirtyFlags & 0xc06L) != 0) {
                TextViewBindingAdapter.setText(this.followLabel, fansNumText);
            }
            if ((dirtyFlags & 0xc0aL) != 0) {
                TextViewBindingAdapter.setText(this.fansLabel, likeNumText);
            }
            if ((dirtyFlags & 0xc42L) != 0) {
                TextViewBindingAdapter.setText(this.bioText, collectionNumText);
            }
            if ((dirtyFlags & 0xc01L) != 0) {
                // levelText and vipText receive the level and the user name from the slot 0 read.
                TextViewBindingAdapter.setText(this.levelText, levelTextValue);
                TextViewBindingAdapter.setText(this.vipText, userInfoName);
            }
            if ((dirtyFlags & 0xd00L) != 0) {
                // Hands the background URL, the three type values and a default drawable to the
                // view model's static loadImage for verifiedIcon; the default drawable is resolved
                // again on every pass through this block.
                UserProfileViewModel.loadImage(this.verifiedIcon, viewModelBgImage, viewModelSourceType, viewModelSortType, viewModelPageType, AppCompatResources.getDrawable(this.verifiedIcon.getContext(), R.drawable.bg_user_profile_default));
            }
    }
    // Listener Stub Implementations
    public static class FollowClickListener implements android.view.View.OnClickListener{
        /**
         * The view model that clicks are forwarded to, replaced on every rebind through setValue.
         */
        private com.draleren.expressnews.user.profile.UserProfileViewModel value;
        /**
         * Returns null for a null view model so the caller ends up setting a null listener rather
         * than one that would dereference null on click.
         */
        public FollowClickListener setValue(com.draleren.expressnews.user.profile.UserProfileViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards to onChangeBackdropClick; value is non-null here because the listener is
            // only attached after setValue returned it.
            this.value.onChangeBackdropClick(view);
        }
    }
    public static class HeaderClickListener implements android.view.View.OnClickListener{
        private com.draleren.expressnews.user.profile.UserProfileViewModel value;
        public HeaderClickListener setValue(com.draleren.expressnews.user.profile.UserProfileViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the clicked view to onBusinessClick on the current view model.
            this.value.onBusinessClick(view);
        }
    }
    public static class NameClickListener implements android.view.View.OnClickListener{
        private com.draleren.expressnews.user.profile.UserProfileViewModel value;
        public NameClickListener setValue(com.draleren.expressnews.user.profile.UserProfileViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the clicked view to onLevelViewClick; this listener is attached to vipText.
            this.value.onLevelViewClick(view);
        }
    }
    public static class BioClickListener implements android.view.View.OnClickListener{
        private com.draleren.expressnews.user.profile.UserProfileViewModel value;
        public BioClickListener setValue(com.draleren.expressnews.user.profile.UserProfileViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards to onFollowerClick; attached to followLabel.
            this.value.onFollowerClick(view);
        }
    }
    public static class FansClickListener implements android.view.View.OnClickListener{
        private com.draleren.expressnews.user.profile.UserProfileViewModel value;
        public FansClickListener setValue(com.draleren.expressnews.user.profile.UserProfileViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards to onMedalClick; attached to both infoLayout and tagsLayout.
            this.value.onMedalClick(view);
        }
    }
    public static class LikeClickListener implements android.view.View.OnClickListener{
        private com.draleren.expressnews.user.profile.UserProfileViewModel value;
        public LikeClickListener setValue(com.draleren.expressnews.user.profile.UserProfileViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards to onFollowClick; attached to postCountText.
            this.value.onFollowClick(view);
        }
    }
    public static class FavoriteClickListener implements android.view.View.OnClickListener{
        private com.draleren.expressnews.user.profile.UserProfileViewModel value;
        public FavoriteClickListener setValue(com.draleren.expressnews.user.profile.UserProfileViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards to onBackdropClick; attached to verifiedIcon, the view whose background
            // image loadImage sets.
            this.value.onBackdropClick(view);
        }
    }
    public static class SettingsClickListener implements android.view.View.OnClickListener{
        private com.draleren.expressnews.user.profile.UserProfileViewModel value;
        public SettingsClickListener setValue(com.draleren.expressnews.user.profile.UserProfileViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards to onLevelClick; attached to statsLayout.
            this.value.onLevelClick(view);
        }
    }
    public static class VipClickListener implements android.view.View.OnClickListener{
        private com.draleren.expressnews.user.profile.UserProfileViewModel value;
        public VipClickListener setValue(com.draleren.expressnews.user.profile.UserProfileViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards to onAvatarClick; attached to avatarWidget.
            this.value.onAvatarClick(view);
        }
    }
}

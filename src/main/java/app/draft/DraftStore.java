/*
 * Reads and rewrites the signed-in user's UGC drafts, mostly through the DraftDao from
 * AppDatabase, with every query keyed by UserSessionHelper's cached user id. getDraft picks a
 * lookup by draft type, and collectDrafts filters drafts for display and reports whether temporary
 * drafts exist. prepareDraftsForSync turns the "temp_post"/"temp_guide" rows into regular drafts
 * with real ids, and updateGoodsInGuideDrafts pushes fresh product details into stored drafts and
 * re-serialises them with fastjson. The deprecated loadDraftsFromPrefs/saveDraftsToPrefs pair
 * keeps an older JSON list of ArticleDraft in per-user SharedPreferences, and loading rewrites
 * local image paths from FileCache.auDir to FileCache.appDir.
 */
package app.draft;

import app.history.model.UgcDraft;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LabelLink;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.GoodsItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ContentBlock;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Draft;
import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.TagConverter;
import com.draleren.expressnews.user.UserSessionHelper;

import app.article.editor.ArticleDraft;

import app.download.NetworkUtils2;

import java.util.ArrayList;
import java.util.List;

import crash.ErrorReporter;

import app.model4.ProductDetail2;

import app.util2.PribeNexUtils;

import app.history.dao.DraftDao;

import app.storage.FileCache;

import app.util2.Logger2;

public class DraftStore {

    private static final String LOG_TAG = "p";

    /**
     * Looks up one draft of the cached user. An empty type falls back to findDraft with state 0,
     * so the state argument is ignored. "article" is treated as "guide", and "guide" or "post"
     * query findDraftByType with the given state. Any other type returns null without touching the
     * database. Example: ("x1", 3, "article") becomes findDraftByType(user, "x1", 3, "guide").
     */
    public static UgcDraft getDraft(@NonNull Context context, @NonNull String dataId, int state, String draftTpe) {
        if (TextUtils.isEmpty(draftTpe)) {
            return AppDatabase.getInstance(context).getDraftDao().findDraft(UserSessionHelper.getCachedId(), dataId, 0);
        }
        if ("article".equals(draftTpe)) {
            draftTpe = "guide";
        }
        if ("guide".equals(draftTpe) || "post".equals(draftTpe)) {
            return AppDatabase.getInstance(context).getDraftDao().findDraftByType(UserSessionHelper.getCachedId(), dataId, state, draftTpe);
        }
        return null;
    }

    /**
     * Adds drafts in states 0, 2, 5 or 6 to result. The first pass collects the draft ids stored
     * inside the payloads of the "temp_guide"/"temp_post" rows. The second pass leaves out any row
     * whose data id equals one of those ids, so a regular row duplicated by a temporary copy is
     * hidden. The temporary rows themselves keep their "temp_" data id and pass this check.
     * Returns whether temporary drafts exist.
     */
    public static boolean collectDrafts(@NonNull Context context, @NonNull List<UgcDraft> result) {
        List<UgcDraft> drafts = AppDatabase.getInstance(context).getDraftDao()
            .findByStates(UserSessionHelper.getCachedId(), 0, 2, 5, 6);
        // With no rows, result is left untouched and false is returned.
        if (drafts == null || drafts.isEmpty()) {
            return false;
        }

        List<String> tempDraftIds = new ArrayList<>();
        for (UgcDraft draft : drafts) {
            if ("temp_guide".equals(draft.getDataId()) || "temp_post".equals(draft.getDataId())) {
                // The payload cast follows the data type, which must be non-null here. A "post"
                // row must hold a PribeNex and a "guide" row a Draft, or the cast throws.
                if (draft.getDataType().equals("post")) {
                    tempDraftIds.add(((PribeNex) draft.getDataObject()).getDraftId());
                } else if (draft.getDataType().equals("guide")) {
                    tempDraftIds.add(((Draft) draft.getDataObject()).getDraftId());
                } else if (tempDraftIds.size() == 2) {
                    break;
                }
            }
        }

        boolean hasTemp = false;
        // The network type is read once, so every draft in this call is filtered against the same
        // Wi-Fi state.
        boolean isOnWifi = NetworkUtils2.isWifi(context);
        for (UgcDraft draft : drafts) {
            if (!tempDraftIds.contains(draft.getDataId())) {
                // Off Wi-Fi, a draft with state 0, sub-state 0 and not local is left out. Any
                // non-zero state or sub-state, or a local draft, keeps it. Example: state 0,
                // sub-state 0, not local on mobile data is skipped, while the same draft on Wi-Fi
                // is added.
                if (isOnWifi || draft.getSubState() != 0 || draft.getState() != 0 || draft.isLocalDraft()) {
                    result.add(draft);
                }
                // A state-6 draft sets the flag even when the Wi-Fi filter kept it out of result.
                if (draft.getState() == 6) {
                    hasTemp = true;
                }
            }
        }

        return !tempDraftIds.isEmpty() || hasTemp;
    }

    @Deprecated
    public static List<ArticleDraft> loadDraftsFromPrefs(Context context, String key) {
        List<ArticleDraft> drafts = new ArrayList<>();
        String keyPrefix = "belvonor_pribenex_draft";
        String prefsName = keyPrefix + UserSessionHelper.getCachedId(context);
        SharedPreferences mPreferences = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS);
        String json = mPreferences.getString(key, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                drafts = JSON.parseArray(json, ArticleDraft.class);
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.CrashLogger.report(new Throwable("loadRecentTags get exception : " + e + ", for str:" + json));
            }
        }

        // "moon" drafts carry their images in a PribeNex, and "guide" drafts carry an article
        // Draft with a cover and content blocks. Other types pass through unchanged.
        for (ArticleDraft draft : drafts) {
            if ("moon".equals(draft.getType()) && draft.getPribenex() != null) {
                // The image list and every image URL must be non-null here, or the loop throws.
                List<PribeNexImage> list = draft.getPribenex().getImages();
                for (PribeNexImage image : list) {
                    // "//" is collapsed to "/" before the prefix test so a doubled separator still
                    // matches. The collapsed form is stored only when the prefix matches. replace
                    // swaps every occurrence of auDir, not just the leading one.
                    String url = image.getUrl().replace("//", "/");
                    if (url.startsWith(FileCache.auDir)) {
                        url = url.replace(FileCache.auDir, FileCache.appDir);
                        image.setUrl(url);
                    }
                }
            } else if ("guide".equals(draft.getType()) && draft.getArticle() != null) {
                Draft data = draft.getArticle();
                if (!TextUtils.isEmpty(data.coverImageUrl)) {
                    String cover = data.coverImageUrl.replace("//", "/");
                    if (cover.startsWith(FileCache.auDir)) {
                        cover = cover.replace(FileCache.auDir, FileCache.appDir);
                        data.coverImageUrl = cover;
                    }
                }
                // getItems must be non-null for guide drafts that reach this loop.
                List<ContentBlock> list = data.getItems();
                for (ContentBlock block : list) {
                    // Only "img" blocks with a non-empty sdcardUrl are rewritten. Other block
                    // types keep their fields as loaded.
                    if (TextUtils.equals(block.type, "img") && !TextUtils.isEmpty(block.sdcardUrl)) {
                        String url = block.sdcardUrl.replace("//", "/");
                        if (url.startsWith(FileCache.auDir)) {
                            url = url.replace(FileCache.auDir, FileCache.appDir);
                            block.sdcardUrl = url;
                        }
                    }
                }
            }
        }

        return drafts;
    }

    /**
     * Converts the temporary drafts of one type into regular drafts. It first runs the DAO state
     * update with 6 and 0 for that type, or for all types when dataType is neither "post" nor
     * "guide" (null included). It then loads the matching "temp_" rows, gives each its real id and
     * state 0, sub-state 6, and saves them together.
     */
    public static List<UgcDraft> prepareDraftsForSync(Context context, String dataType) {
        DraftDao draftDao = AppDatabase.getInstance(context).getDraftDao();
        String userId = UserSessionHelper.getCachedId();
        List<UgcDraft> drafts;
        if ("post".equals(dataType)) {
            draftDao.updateStateByType(userId, "post", 6, 0);
            drafts = draftDao.findByDataIds(userId, "temp_post");
        } else if ("guide".equals(dataType)) {
            draftDao.updateStateByType(userId, "guide", 6, 0);
            drafts = draftDao.findByDataIds(userId, "temp_guide");
        } else {
            draftDao.updateStateAll(userId, 6, 0);
            drafts = draftDao.findByDataIds(userId, "temp_post", "temp_guide");
        }
        // Returns null rather than an empty list when there are no temporary rows, so callers must
        // null-check.
        if (drafts == null || drafts.isEmpty()) {
            return null;
        }

        for (UgcDraft draft : drafts) {
            Object data = draft.getDataObject();
            // The new data id is the draft id carried in the payload. If the payload is neither a
            // PribeNex nor a Draft, for example null, a fresh id comes from
            // UgcDraft.generateDraftId, with true for "post" rows.
            String aid = data instanceof PribeNex ? ((PribeNex) data).getDraftId()
                : (data instanceof Draft ? ((Draft) data).getDraftId()
                : UgcDraft.generateDraftId("post".equals(draft.getDataType())));
            draft.setDataId(aid);
            draft.setState(0);
            draft.setSubState(6);
        }
        // One batch update stores all converted rows, and the same list objects are returned.
        draftDao.updateAll(drafts);
        return drafts;
    }

    /**
     * Refreshes the stored copy of productDetail in every draft in states 0, 6, 2 or 5. "post"
     * drafts go through PribeNexUtils.updateSpLink with a LabelLink built by TagConverter. Every
     * other draft is cast to Draft, and each content block whose goods id matches the product gets
     * its fields overwritten.
     */
    public static void updateGoodsInGuideDrafts(Context context, boolean doPrisePrice, boolean doPriseCat,
                                                String lat, ProductDetail2 productDetail) {
        DraftDao draftDao = AppDatabase.getInstance(context).getDraftDao();
        List<UgcDraft> drafts = draftDao.findByStates(UserSessionHelper.getCachedId(), 0, 6, 2, 5);
        List<UgcDraft> changedDrafts = new ArrayList<>();
        if (drafts == null || drafts.isEmpty()) {
            return;
        }

        // The LabelLink is built once and shared by every post draft in the loop.
        LabelLink spLinkView = TagConverter.toLabelLinkView(productDetail).getLabelLinkView();
        for (UgcDraft draft : drafts) {
            boolean isChanged = false;
            if ("post".equals(draft.getDataType())) {
                isChanged = PribeNexUtils.updateSpLink(context, (PribeNex) draft.getDataObject(), spLinkView, false);
            } else {
                Draft spGuide = (Draft) draft.getDataObject();
                if (spGuide != null) {
                    List<ContentBlock> blocks = spGuide.getItems();
                    if (blocks != null) {
                        // The product is converted once per guide draft, and blocks are matched to
                        // it only by goods id.
                        GoodsItem goodsItem = GoodsItem.fromSp(productDetail, false);
                        for (ContentBlock block : blocks) {
                            if (block.goods != null && TextUtils.equals(block.goods.getId(), goodsItem.getId())) {
                                isChanged = true;
                                block.goods.setIsDmSp(goodsItem.getIsDmSp());
                                block.goods.setTitle(goodsItem.getTitle());
                                block.goods.setTitleEx(goodsItem.getTitleEx());
                                block.goods.setUrl(goodsItem.getUrl());
                                block.goods.setImgUrl(goodsItem.getImgUrl());
                                block.goods.setImageUrlList(goodsItem.getImageUrlList());
                                block.goods.setPrice(goodsItem.getPrice());
                                block.goods.setCurrencyCode(goodsItem.getCurrencyCode());
                            }
                        }
                    }
                }
            }
            if (isChanged) {
                // The data string is regenerated from the modified object so the persisted JSON
                // matches the in-memory change.
                draft.setData(JSON.toJSONString(draft.getDataObject()));
                changedDrafts.add(draft);
            }
        }
        // The database is written only when at least one draft changed.
        if (!changedDrafts.isEmpty()) {
            draftDao.updateAll(drafts);
        }
    }

    @Deprecated
    public static boolean saveDraftsToPrefs(Context context, List<ArticleDraft> list, String key) {
        String keyPrefix = "belvonor_pribenex_draft";
        String prefsName = keyPrefix + UserSessionHelper.getCachedId(context);
        SharedPreferences mPreferences = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS);
        String saveStr = list != null ? JSON.toJSONString(list) : null;

        Logger2.info(LOG_TAG, "updateList get saveStr : " + saveStr);
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, saveStr);
        return editor.commit();
    }

    /**
     * Delegates to getDraft with state 0. The parameter order differs from getDraft, with context
     * last.
     */
    public static UgcDraft getDraftByTypeAndId(@NonNull String dataId, String draftTpe, @NonNull Context context) {
        return getDraft(context, dataId, 0, draftTpe);
    }

    @Deprecated
    public static List<ArticleDraft> loadDefaultDrafts(Context context) {
        return loadDraftsFromPrefs(context, "belvonor_draft");
    }

}

/*
 * Keeps a local browsing history. Each insert method flattens one kind of viewed content into a
 * UserHistory row, stamps it with the current time, stores the whole object as JSON, and passes
 * the row to the UserHistoryDao taken from AppDatabase. The save...Async variants run the same
 * insert on one background thread, so writes happen one at a time in the order they were
 * submitted. countRecords, deleteRecords and queryRecords run on the caller's thread. queryRecords
 * picks one of eight DAO queries depending on whether a keyword, a type list and a positive page
 * are given, then converts the rows to ContentItem.
 */
package app.user;

import app.history.dao.UserHistoryDao;
import app.history.model.UserHistory;
import app.model4.ProductDetail2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealWithStore;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalGoodsDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.dataengine.user.model.ContentItem;

import app.disclosure.DisclosureItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class BrowseRecordRepository {

    /**
     * Volatile so that a thread which sees a non-null instance outside the lock also sees the
     * fully built object; the double-checked locking in getInstance relies on this.
     */
    private static volatile BrowseRecordRepository instance;

    private UserHistoryDao dao;

    /**
     * One worker thread is shared by every save...Async method, so two saves of the same item land
     * in the order they were called.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    private BrowseRecordRepository(Context context) {
        // Only the DAO is kept; the context serves just to reach the shared database and is not
        // stored.
        AppDatabase appDatabase = AppDatabase.getInstance(context);
        dao = appDatabase.getUserHistoryDao();
    }

    public static BrowseRecordRepository getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (BrowseRecordRepository.class) {
                if (instance == null) {
                    // The application context is passed instead of the caller's, so the
                    // process-wide instance is never built from a short-lived screen or service
                    // context.
                    instance = new BrowseRecordRepository(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public long countRecords(String query) {
        // A null or empty keyword counts every row. Otherwise the keyword goes to the DAO exactly
        // as given, without the % wrapping that queryRecords adds.
        if (!TextUtils.isEmpty(query)) {
            return dao.countByKeyword(query);
        } else {
            return dao.getCount();
        }
    }

    public void deleteRecords(String query) {
        // Same rule as countRecords: a null or empty keyword clears the whole history, so callers
        // must not pass "" to mean "delete nothing".
        if (!TextUtils.isEmpty(query)) {
            dao.deleteByKeyword(query);
        } else {
            dao.deleteAll();
        }
    }

    // A page of 0 or less returns every matching record without paging.
    public ArrayList<ContentItem> queryRecords(int page, int size, String query, List<String> dataTypes) {
        List<UserHistory> items = null;
        // Pages are 1-based: page 1 gives offset 0, and page 3 with size 20 gives offset 40. When
        // page is 0 or less the offset stays 0 and is not used.
        int offset = 0;
        if (page > 0) {
            offset = (page - 1) * size;
        }
        if (!TextUtils.isEmpty(query)) {
            // The keyword is wrapped in % on both sides before any DAO call here, so "tv" reaches
            // the DAO as "%tv%".
            query = "%" + query + "%";
        }
        // Branches are tried in this order: keyword plus types, types only, keyword only, neither.
        // An empty type list counts the same as null, so it removes the type filter rather than
        // matching nothing.
        if (dataTypes != null && dataTypes.size() > 0 && !TextUtils.isEmpty(query)) {
            if (page > 0) {
                items = dao.queryByKeywordAndDataTypes(query, dataTypes, size, offset);
            } else {
                items = dao.queryAllByKeywordAndDataTypes(query, dataTypes);
            }
        } else if (dataTypes != null && dataTypes.size() > 0) {
            if (page > 0) {
                items = dao.queryByDataTypes(dataTypes, size, offset);
            } else {
                items = dao.queryAllByDataTypes(dataTypes);
            }
        } else if (!TextUtils.isEmpty(query)) {
            if (page > 0) {
                items = dao.queryByKeyword(query, size, offset);
            } else {
                items = dao.queryAllByKeyword(query);
            }
        } else {
            if (page > 0) {
                items = dao.queryPage(size, offset);
            } else {
                items = dao.queryAll();
            }
        }
        // When the DAO finds no rows, an empty list is returned, never null.
        ArrayList<ContentItem> list = new ArrayList<ContentItem>();
        if (items != null && !items.isEmpty()) {
            for (UserHistory item : items) {
                ContentItem contentItem = ContentItem.fromFeedItem(item);
                list.add(contentItem);
            }
        }
        return list;
    }

    public void saveDisclosureAsync(@NonNull DisclosureItem item) {
        // The value returned by insertDisclosure is dropped here, so a caller that needs it must
        // call insertDisclosure directly.
        executor.execute(() -> saveDisclosure(item));
    }

    private void saveDisclosure(DisclosureItem item) {
        insertDisclosure(item);
    }

    public long insertDisclosure(@NonNull DisclosureItem item) {
        UserHistory entry = new UserHistory();
        // Rows of every kind go through the same dao.insert, and this fixed dataType string is
        // what tells them apart; queryRecords forwards its dataTypes list to the DAO.
        entry.setDataType("disclosures");
        entry.setDataId(item.dealId);
        entry.setTitle(item.title);
        entry.setSubtitle(item.titleEx);
        entry.setTime(System.currentTimeMillis());
        // Author fields are left unset when there is no author, instead of failing.
        if (item.author != null) {
            entry.setAuthorId(item.author.getId());
            entry.setAuthorName(item.author.getName());
        }
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String content = gson.toJson(item);
        entry.setData(content);
        return dao.insert(entry);
    }

    public void saveDealAsync(@NonNull DealWithStore deal) {
        executor.execute(() -> saveDeal(deal));
    }

    private void saveDeal(DealWithStore deal) {
        insertDeal(deal);
    }

    public long insertDeal(@NonNull DealWithStore deal) {
        UserHistory entry = new UserHistory();
        entry.setDataType("deal");
        entry.setDataId(deal.dealId);
        entry.setTitle(deal.title);
        entry.setSubtitle(deal.titleEx);
        entry.setTime(System.currentTimeMillis());
        if (deal.author != null) {
            entry.setAuthorId(deal.author.getId());
            entry.setAuthorName(deal.author.getName());
        }
        Gson gson = new Gson();
        String content = gson.toJson(deal);
        entry.setData(content);
        return dao.insert(entry);
    }

    public void saveLocalBusinessAsync(@NonNull DealVenue deal) {
        executor.execute(() -> saveLocalBusiness(deal));
    }

    private void saveLocalBusiness(DealVenue deal) {
        insertLocalBusiness(deal);
    }

    public long insertLocalBusiness(@NonNull DealVenue deal) {
        UserHistory entry = new UserHistory();
        entry.setDataType("localBusiness");
        entry.setDataId(deal.getId());
        entry.setTitle(deal.getName());
        // A venue carries an English name and a feature string, stored in titleEn and description;
        // this kind has no author fields.
        entry.setTitleEn(deal.getNameEn());
        entry.setSubtitle(deal.getFullName());
        entry.setDescription(deal.getFeatureStr());
        entry.setTime(System.currentTimeMillis());
        Gson gson = new Gson();
        String content = gson.toJson(deal);
        entry.setData(content);
        return dao.insert(entry);
    }

    public void savePostAsync(@NonNull PribeNex item) {
        executor.execute(() -> savePost(item));
    }

    private void savePost(PribeNex item) {
        insertPost(item);
    }

    public long insertPost(@NonNull PribeNex post) {
        UserHistory entry = new UserHistory();
        entry.setDataType("post");
        entry.setDataId(post.getId());
        entry.setTitle(post.getTitle());
        entry.setDescription(post.getDescription());
        entry.setTime(System.currentTimeMillis());
        if (post.getAuthor() != null) {
            entry.setAuthorId(post.getAuthor().getId());
            entry.setAuthorName(post.getAuthor().getName());
        }
        Gson gson = new Gson();
        String content = gson.toJson(post);
        entry.setData(content);
        return dao.insert(entry);
    }

    public void saveLocalDealAsync(@NonNull LocalGoodsDetail localDeal) {
        executor.execute(() -> saveLocalDeal(localDeal));
    }

    private void saveLocalDeal(LocalGoodsDetail localDeal) {
        insertLocalDeal(localDeal);
    }

    public long insertLocalDeal(@NonNull LocalGoodsDetail localDeal) {
        UserHistory entry = new UserHistory();
        entry.setDataType("localDeal");
        entry.setDataId(localDeal.dealId);
        entry.setTitle(localDeal.title);
        entry.setSubtitle(localDeal.titleEx);
        entry.setTime(System.currentTimeMillis());
        Gson gson = new Gson();
        String content = gson.toJson(localDeal);
        entry.setData(content);
        return dao.insert(entry);
    }

    public void saveGuideAsync(@NonNull Article item) {
        executor.execute(() -> saveGuide(item));
    }

    private void saveGuide(Article item) {
        insertGuide(item);
    }

    public long insertGuide(@NonNull Article guide) {
        UserHistory entry = new UserHistory();
        entry.setDataType("guide");
        entry.setDataId(guide.getId());
        entry.setTitle(guide.getTitle());
        entry.setDescription(guide.getDescription());
        entry.setTime(System.currentTimeMillis());
        if (guide.getAuthor() != null) {
            entry.setAuthorId(guide.getAuthor().getId());
            entry.setAuthorName(guide.getAuthor().getName());
        }
        Gson gson = new Gson();
        String content = gson.toJson(guide);
        entry.setData(content);
        return dao.insert(entry);
    }

    public void saveSpAsync(@NonNull ProductDetail2 sp) {
        executor.execute(() -> saveSp(sp));
    }

    private void saveSp(ProductDetail2 item) {
        insertSp(item);
    }

    public long insertSp(@NonNull ProductDetail2 sp) {
        UserHistory entry = new UserHistory();
        entry.setDataType("sp");
        entry.setDataId(sp.spId);
        // The Chinese title wins when both titles exist. Only when it is empty does titleEn get
        // filled, and then title stays unset. When both are empty, neither title field is set, but
        // the row is still inserted with its ID and JSON.
        if (!TextUtils.isEmpty(sp.titleCn)) {
            entry.setTitle(sp.titleCn);
        } else if (!TextUtils.isEmpty(sp.titleEn)) {
            entry.setTitleEn(sp.titleEn);
        }
        entry.setTime(System.currentTimeMillis());
        Gson gson = new Gson();
        String content = gson.toJson(sp);
        entry.setData(content);
        return dao.insert(entry);
    }


}

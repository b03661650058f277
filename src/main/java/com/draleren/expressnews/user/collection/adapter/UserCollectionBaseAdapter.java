/*
 * Keeps the rows of a collection grid and the set of rows the user has selected, for adapters that
 * do the view work. The selection is a map keyed by "dataType_collectionId". toCollectionKey
 * builds that key from a FeedContent using its own id, or the id of the nested object that matches
 * its dataType. setItems and addItems fill the list and pre-select every item flagged inAlbum.
 * selectKey and removeKey change the map and tell actionListener. Subclasses read selectMode and
 * isSelected when they bind a row.
 */
package com.draleren.expressnews.user.collection.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.dataengine.user.model.FeedContent;
import com.draleren.expressnews.dataengine.user.model.CollectionKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses supply onCreateViewHolder and onBindViewHolder. This base class holds the rows and
 * the selection state, and getItemCount follows items.
 */
public abstract class UserCollectionBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both adapters shown overwrite this in their constructors with their own value.
     */
    public int adapterType = 1;

    public interface OnItemLongClickListener {
        void onItemLongClick(CollectionKey collectionKey);
    }

    /**
     * Calls from this class always pass a non-null key, although the parameters are marked
     * nullable.
     */
    public interface OnItemActionListener {
        void onItemAdded(@Nullable CollectionKey collectionKey);
        void onItemRemoved(@Nullable CollectionKey collectionKey);
    }

    public interface OnItemDeleteListener {
        void onItemDelete(int position, String dataType, String collectionId);
    }

    protected OnItemLongClickListener longClickListener;
    protected OnItemActionListener actionListener;
    protected OnItemDeleteListener onItemDelListener;
    /**
     * These are the rows in display order. Entries may be null; the selection helpers skip them.
     */
    protected ArrayList<FeedContent> items = new ArrayList<>();
    protected boolean selectMode = false;
    /**
     * Maps "dataType_collectionId", such as "post_42", to the selected key. It can hold keys for
     * items no longer in items, because setItems clears it only when the new list is empty.
     */
    protected HashMap<String, CollectionKey> collectionMap = new HashMap<>();

    /**
     * Selects each item whose inAlbum is Boolean.TRUE; null or false leaves the item unselected.
     * It writes to the map directly, so actionListener is not told, and it builds the same key
     * string as convertKey.
     */
    private void updateCollectionList(List<FeedContent> feedContentList) {
        if (feedContentList != null) {
            for (FeedContent feedContent : feedContentList) {
                if (Boolean.TRUE.equals(feedContent.inAlbum)) {
                    CollectionKey collectionKey = toCollectionKey(feedContent);
                    if (collectionKey != null) {
                        String key = collectionKey.getDataType() + "_" + collectionKey.getCollectionId();
                        collectionMap.put(key, collectionKey);
                    }
                }
            }
        }
    }

    /**
     * A non-empty id wins, so the nested object is used only when id is null or empty. Otherwise
     * dataType picks the nested object whose id becomes the collection id. An unknown type or a
     * missing nested object gives null. Example: empty id, dataType "sp" and spId "7" give type
     * "sp", id "7" and map key "sp_7". The first path does not check dataType, so a null dataType
     * later produces the key "null_<id>".
     */
    public static CollectionKey toCollectionKey(FeedContent feedContent) {
        if (feedContent == null) return null;
        CollectionKey collectionKey = null;
        if (!TextUtils.isEmpty(feedContent.id)) {
            collectionKey = new CollectionKey();
            collectionKey.setDataType(feedContent.dataType);
            collectionKey.setCollectionId(feedContent.id);
            collectionKey.setOrderNum(feedContent.orderNum);
            return collectionKey;
        }
        if (TextUtils.equals(feedContent.dataType, "deal") &&
                feedContent.getDeal() != null) {
            collectionKey = new CollectionKey();
            collectionKey.setDataType(feedContent.dataType);
            collectionKey.setCollectionId(feedContent.getDeal().dealId);
        } else if (TextUtils.equals(feedContent.dataType, "sp") &&
                feedContent.getSp() != null) {
            collectionKey = new CollectionKey();
            collectionKey.setDataType(feedContent.dataType);
            collectionKey.setCollectionId(feedContent.getSp().spId);
        } else if (TextUtils.equals(feedContent.dataType, "post") &&
                feedContent.getPost() != null) {
            collectionKey = new CollectionKey();
            collectionKey.setDataType(feedContent.dataType);
            collectionKey.setCollectionId(feedContent.getPost().getId());
        } else if (TextUtils.equals(feedContent.dataType, "guide") &&
                feedContent.getGuide() != null) {
            collectionKey = new CollectionKey();
            collectionKey.setDataType(feedContent.dataType);
            collectionKey.setCollectionId(feedContent.getGuide().getId());
        } else if (TextUtils.equals(feedContent.dataType, "disclosures") &&
                feedContent.getDisclosures() != null) {
            collectionKey = new CollectionKey();
            collectionKey.setDataType(feedContent.dataType);
            collectionKey.setCollectionId(feedContent.getDisclosures().getId());
        } else if (TextUtils.equals(feedContent.dataType, "localBusiness") &&
                feedContent.getLocalBusiness() != null) {
            collectionKey = new CollectionKey();
            collectionKey.setDataType(feedContent.dataType);
            collectionKey.setCollectionId(feedContent.getLocalBusiness().getId());
        } else if (TextUtils.equals(feedContent.dataType, "localDeal") &&
                feedContent.getLocalDeal() != null) {
            collectionKey = new CollectionKey();
            collectionKey.setDataType(feedContent.dataType);
            collectionKey.setCollectionId(feedContent.getLocalDeal().dealId);
        }

        // Only keys from the nested-object branch get orderNum here; the id branch set it before
        // returning.
        if (collectionKey != null) {
            collectionKey.setOrderNum(feedContent.orderNum);
        }
        return collectionKey;
    }

    /**
     * Null or empty input is ignored and causes no refresh. Only the new items are checked for
     * inAlbum; existing selections stay.
     */
    public void addItems(List<FeedContent> list) {
        if (list != null && list.size() > 0) {
            items.addAll(list);
            updateCollectionList(list);
            notifyDataSetChanged();
        }
    }

    public void selectItem(FeedContent item) {
        if (item != null) {
            CollectionKey collectionKey = toCollectionKey(item);
            selectKey(collectionKey);
        }
    }

    /**
     * put replaces an entry with the same key, so selecting twice keeps one entry but fires
     * onItemAdded twice. There is no refresh here; the subclasses repaint the tapped row
     * themselves.
     */
    public void selectKey(CollectionKey collectionKey) {
        if (collectionKey != null) {
            String key = convertKey(collectionKey.getDataType(), collectionKey.getCollectionId());
            collectionMap.put(key, collectionKey);
            if (actionListener != null) {
                actionListener.onItemAdded(collectionKey);
            }
        }
    }

    /**
     * An empty type or id makes the key null, so nothing is selected.
     */
    protected void selectKey(String dataType, String collectionId) {
        CollectionKey collectionKey = toCollectionKey(dataType, collectionId);
        selectKey(collectionKey);
    }

    /**
     * Clearing the map fires no onItemRemoved. With selectAll, each non-null item goes through
     * selectItem, so onItemAdded fires once for each item that yields a key.
     */
    public void resetSelection(boolean selectAll) {
        collectionMap.clear();
        if (selectAll) {
            for (FeedContent feedContent : items) {
                if (feedContent != null) {
                    selectItem(feedContent);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * list must not be null, because addAll is called on it directly. Earlier selections stay
     * unless the new list is empty, and items flagged inAlbum are added to them.
     */
    public void setItems(List<FeedContent> list) {
        items.clear();
        items.addAll(list);
        if (items.size() == 0) {
            collectionMap.clear();
        }
        updateCollectionList(list);
        notifyDataSetChanged();
    }

    public void removeItem(FeedContent item) {
        if (item != null) {
            CollectionKey collectionKey = toCollectionKey(item);
            removeKey(collectionKey);
        }
    }

    /**
     * Leaving select mode drops every selection through resetSelection(false), without telling
     * actionListener.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (!selectMode) {
            resetSelection(false);
        }
        notifyDataSetChanged();
    }

    /**
     * The listener hears only about keys that were in the map, so removing a key that was not
     * selected is silent.
     */
    public void removeKey(CollectionKey collectionKey) {
        if (collectionKey != null) {
            String key = convertKey(collectionKey.getDataType(), collectionKey.getCollectionId());
            CollectionKey removeItem = collectionMap.remove(key);
            if (removeItem != null && actionListener != null) {
                actionListener.onItemRemoved(collectionKey);
            }
        }
    }

    protected void removeKey(String dataType, String collectionId) {
        CollectionKey collectionKey = toCollectionKey(dataType, collectionId);
        removeKey(collectionKey);
    }

    public CollectionKey toCollectionKey(String dataType, String collectionId) {
        return toCollectionKey(dataType, collectionId, null);
    }

    /**
     * Both strings must be non-empty, or the result is null; orderNum may be null.
     */
    public CollectionKey toCollectionKey(String dataType, String collectionId, Integer orderNum) {
        CollectionKey collectionKey = null;
        if (!TextUtils.isEmpty(dataType) && !TextUtils.isEmpty(collectionId)) {
            collectionKey = new CollectionKey();
            collectionKey.setDataType(dataType);
            collectionKey.setCollectionId(collectionId);
            collectionKey.setOrderNum(orderNum);
        }

        return collectionKey;
    }

    /**
     * 判断当前页所有的item是否都处于收藏中
     */
    public boolean isAllSelected() {
        // An empty list counts as not all selected. Null entries are skipped, so a list holding
        // only nulls returns true.
        if (items.size() > 0) {
            for (FeedContent feedContent : items) {
                if (feedContent != null) {
                    if (!isSelected(feedContent))
                        return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The key is rebuilt through the string overload, which rejects empty values. An item with an
     * id but an empty dataType is therefore never reported as selected.
     */
    public boolean isSelected(FeedContent feedContent) {
        if (feedContent != null) {
            CollectionKey collectionKey = toCollectionKey(feedContent);
            if (collectionKey == null) {
                return false;
            }
            return isSelected(collectionKey.getDataType(), collectionKey.getCollectionId());
        }
        return false;
    }

    public boolean isSelected(String dataType, String collectionId) {
        CollectionKey collectionKey = toCollectionKey(dataType, collectionId);
        if (collectionKey != null) {
            String key = convertKey(collectionKey.getDataType(), collectionKey.getCollectionId());
            return collectionMap.containsKey(key);
        }
        return false;
    }

    /**
     * For each key, removes the first item whose derived key equals it, as decided by
     * CollectionKey.equals. The key leaves the map even when no item matched. The break right
     * after items.remove stops the for-each before its iterator sees the change, which would
     * otherwise throw ConcurrentModificationException. Only an item removal triggers a refresh,
     * and actionListener is never called.
     */
    public void removeItems(List<CollectionKey> list) {
        if (list != null && !list.isEmpty()) {
            boolean changed = false;
            for (CollectionKey collectionKey : list) {
                if (collectionKey != null) {
                    for (FeedContent feedContent : items) {
                        if (collectionKey.equals(toCollectionKey(feedContent))) {
                            items.remove(feedContent);
                            changed = true;
                            break;
                        }
                    }
                    collectionMap.remove(convertKey(collectionKey.getDataType(), collectionKey.getCollectionId()));
                }
            }
            if (changed) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes keys that are already in the map and adds the others
     */
    public void toggleKeys(List<CollectionKey> list) {
        // Example: if the map holds post_1, toggling [post_1, guide_2] leaves only guide_2. Every
        // entry must be non-null because each is dereferenced. Any non-null list triggers a
        // refresh, even an empty one, and actionListener is not called.
        if (list != null) {
            for (CollectionKey collectionKey : list) {
                String key = convertKey(collectionKey.getDataType(), collectionKey.getCollectionId());
                if (collectionMap.containsKey(key)) {
                    collectionMap.remove(key);
                } else {
                    collectionMap.put(key, collectionKey);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void onDestroy() {
    }

    /**
     * Returns the map itself, so a caller's changes alter the selection directly.
     */
    public HashMap<String, CollectionKey> getCollectionMap() {
        return collectionMap;
    }

    public void setOnItemDelListener(OnItemDeleteListener onItemDelListener) {
        this.onItemDelListener = onItemDelListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Builds the map key from data type and collection id
     */
    private static String convertKey(String dataType, String collectionId) {
        // A null part is joined as the text "null"; for example (null, "5") gives "null_5".
        return dataType + "_" + collectionId;
    }
}

/*
 * Holds the dish list state for a recommendation form: dishes from the server, dishes the user
 * typed in, dishes chosen on the form, and search results shown while typing. setDishes loads the
 * server list and empties the others. addDish, addNewDish, replaceDish and removeDish edit the
 * chosen list. addDish and replaceDish also keep dishes with a negative id in the typed list so
 * that filterByName can offer them again. Image paths are attached per chosen dish, local ones are
 * built into upload lists, and uploaded URLs are stored back with setNetImageUrls for toJsonArray
 * to send. Chosen dishes are addressed by position, and typed dishes are matched by name.
 */
package app.share3;

import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishItem;

import app.ad.model.ImageList;
import app.download.FormFile;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DishListManager {

    /**
     * Created on the first getInstance call. The lists persist until setDishes or clear resets
     * them.
     */
    private static DishListManager instance;
    private ArrayList<DishItem> savedDishes;    //服务器返回的菜列表
    private ArrayList<DishItem> newDishes;      //人工添加的菜
    /**
     * Entries are copies made by addDish or fresh items, so editing them does not change the items
     * in savedDishes.
     */
    private ArrayList<DishItem> selectedDishes; //所有选择的菜
    private ArrayList<DishItem> filteredDishes; //过滤过的菜
    /**
     * Sent as a string with every dish in toJsonArray. It starts empty and clear resets it to
     * empty; setDishes leaves it alone.
     */
    private String businessId;
    private int count;

    public static DishListManager getInstance() {
        if (null == instance) {
            instance = new DishListManager();
        }
        return instance;
    }

    public DishListManager() {
        savedDishes = new ArrayList<>();
        newDishes = new ArrayList<>();
        selectedDishes = new ArrayList<>();
        filteredDishes = new ArrayList<>();
        businessId = "";
    }

    /**
     * Replaces the server list and empties the other three lists. It then selects the first dish
     * whose id equals defaultCheckedId; a negative id selects nothing.
     */
    public void setDishes(ArrayList<DishItem> dishList, int defaultCheckedId) {
        savedDishes.clear();
        selectedDishes.clear();
        filteredDishes.clear();
        newDishes.clear();
        savedDishes.addAll(dishList);
        if (defaultCheckedId < 0) {
            return;
        }
        for (int i = 0; i < savedDishes.size(); i++) {
            DishItem item = savedDishes.get(i);
            if (item.id == defaultCheckedId) {
                addDish(item);
                break;
            }
        }
    }

    /**
     * The source's new-dish marker is cleared first. The chosen list gets a copy holding only the
     * id, name and note, so later image or name edits leave the source item alone. A source item
     * with a negative id is itself kept in newDishes for later searches.
     */
    public void addDish(DishItem dish) {
        dish.isNewTag = false;
        DishItem dishItem = new DishItem();
        dishItem.id = dish.id;
        dishItem.name = dish.name;
        dishItem.editInfo = dish.editInfo;
        selectedDishes.add(dishItem);
        if (dish.id < 0) {
            newDishes.add(dish);
        }
    }

    /**
     * Adds an id -1 placeholder to the chosen list only; it is not put in newDishes here.
     */
    public void addNewDish(String name) {
        DishItem dish = new DishItem();
        dish.id = -1;
        dish.name = name;
        selectedDishes.add(dish);
    }

    /**
     * Renames the chosen dish at index and gives it the new id. A null or unnamed dish and an
     * out-of-range index are ignored. newDishes is then matched by the old name: a match is
     * removed when the new dish has a server id (id >= 0) and renamed otherwise. An unmatched new
     * dish with a negative id is appended. Example: replacing unsaved "Soup" with a server dish of
     * id 12 drops "Soup" from newDishes.
     */
    public void replaceDish(int index, DishItem dish) {
        if (null == dish || TextUtils.isEmpty(dish.name)) return;
        if (index < 0 || index >= selectedDishes.size()) return;

        DishItem selectedItem = selectedDishes.get(index);
        String oriName = selectedItem.name;

        selectedItem.name = dish.name;
        selectedItem.id = dish.id;

        boolean inserted = false;

        //如果newDishes列表中有这个菜,根据selectedDishes的类型，替换或者移除这个菜
        for (int i = 0; i < newDishes.size(); i++) {
            DishItem newDishItem = newDishes.get(i);
            if (TextUtils.equals(newDishItem.name, oriName)) {
                if (dish.id >= 0) { //用真实的菜更新
                    newDishes.remove(newDishItem);
                } else {
                    newDishItem.name = dish.name;
                }
                inserted = true;
                break;
            }
        }
        if (!inserted && dish.id < 0) {
            dish.isNewTag = false;
            newDishes.add(dish);
        }
    }

    /**
     * With append false the existing local paths are replaced. Either way any uploaded URLs are
     * cleared, since they no longer match the local images; they have to be set again through
     * setNetImageUrls.
     */
    public void addImages(int index, ArrayList<String> imgUrls, boolean append) {
        if (index < 0 || index >= selectedDishes.size()) return;
        DishItem selectedDish = selectedDishes.get(index);
        if (null == selectedDish.imageUrl) {
            selectedDish.imageUrl = new ArrayList<>();
        }
        if (!append) {
            selectedDish.imageUrl.clear();
        }
        selectedDish.imageUrl.addAll(imgUrls);
        if (null != selectedDish.imageNetUrl) {
            selectedDish.imageNetUrl.clear();
        }
    }

    public void clear() {
        savedDishes.clear();
        selectedDishes.clear();
        filteredDishes.clear();
        newDishes.clear();
        businessId = "";
    }

    /**
     * Rebuilds filteredDishes from newDishes followed by savedDishes, writing prefixion and
     * postfix onto the shared items themselves. An empty prefix lists every dish with both fields
     * cleared. Otherwise unnamed items are skipped, and exact and case-sensitive prefix matches
     * are kept in list order. postfix is the rest of the name, so prefix "Be" on "Beef" gives
     * "ef". Without an exact match, an id -1 item named by the prefix and marked new is put first.
     */
    public void filterByName(String prefix, boolean includeNewDish) {
        filteredDishes.clear();
        ArrayList<DishItem> totalDishList = new ArrayList<>();
        totalDishList.addAll(newDishes);
        totalDishList.addAll(savedDishes);
        if (TextUtils.isEmpty(prefix)) {
            for (int i = 0; i < totalDishList.size(); i++) {
                DishItem dish = totalDishList.get(i);
                dish.prefixion = "";
                dish.postfix = "";
                dish.isNewTag = false;
            }
            filteredDishes.addAll(totalDishList);
        } else {
            boolean hasExactDish = false;
            for (int i = 0; i < totalDishList.size(); i++) {
                DishItem dishItem = totalDishList.get(i);
                if (TextUtils.isEmpty(dishItem.name)) continue;
                if (TextUtils.equals(dishItem.name, prefix)) {
                    filteredDishes.add(dishItem);
                    dishItem.prefixion = prefix;
                    dishItem.postfix = "";
                    hasExactDish = true;
                } else if (dishItem.name.startsWith(prefix)) {
                    filteredDishes.add(dishItem);
                    dishItem.prefixion = prefix;
                    dishItem.postfix = dishItem.name.substring(prefix.length());
                } else {
                    dishItem.prefixion = "";
                    dishItem.postfix = "";
                }
            }

            if (!hasExactDish) {
                DishItem dishItem = new DishItem();
                dishItem.name = prefix;
                dishItem.id = -1;
                dishItem.isNewTag = true;
                filteredDishes.add(0, dishItem);
            }
        }
    }

    /**
     * Removes the chosen dish at index and the first newDishes entry with the same name. An
     * out-of-range index does nothing.
     */
    public void removeDish(int index) {
        if (index < 0 || index >= selectedDishes.size()) return;
        DishItem dish = selectedDishes.get(index);
        for (int i = 0; i < newDishes.size(); i++) {
            DishItem item = newDishes.get(i);
            if (TextUtils.equals(item.name, dish.name)) {
                newDishes.remove(item);
                break;
            }
        }
        selectedDishes.remove(dish);
    }

    public void setEditInfo(int index, String info) {
        if (index < 0 || index >= selectedDishes.size()) return;
        DishItem dish = selectedDishes.get(index);
        dish.editInfo = info;
    }

    //0 -- validation passed
    //1 -- dish has no name
    //2 -- dish has no image
    public int validate() {
        // Checks dishes in order and returns the code of the first problem. A nameless dish gives
        // 1 before its images are checked, and an empty selection passes with 0.
        if (selectedDishes.size() > 0) {
            for (DishItem dish : selectedDishes) {
                if (TextUtils.isEmpty(dish.name))
                    return 1;
                else if (null == dish.imageUrl || dish.imageUrl.size() <= 0)
                    return 2;
            }
        }
        return 0;
    }

    //是否已填写任何菜品内容
    public boolean hasContent() {
        // More than one chosen dish counts as content even if all are blank. A single dish counts
        // only if it has a name, an image path or a note.
        if (selectedDishes.size() > 1) {
            return true;
        }
        if (selectedDishes.size() > 0) {
            DishItem dish = selectedDishes.get(0);
            if (!TextUtils.isEmpty(dish.name) || (null != dish.imageUrl && dish.imageUrl.size() > 0) || !TextUtils.isEmpty(dish.editInfo))
                return true;
        }
        return false;
    }

    public DishItem getDish(int index) {
        if (index < 0 || index >= selectedDishes.size()) return null;
        return selectedDishes.get(index);
    }

    /**
     * Looks only in the current filtered list. When nothing matches it returns a new id -1 item
     * with that name, which is not added to any list.
     */
    public DishItem findByName(String name) {
        if (filteredDishes.size() > 0) {
            for (int i = 0; i < filteredDishes.size(); i++) {
                DishItem dish = filteredDishes.get(i);
                if (TextUtils.equals(dish.name, name)) return dish;
            }
        }
        DishItem dishItem = new DishItem();
        dishItem.id = -1;
        dishItem.name = name;
        return dishItem;
    }

    public ArrayList<DishItem> getSelectedDishes() {
        return selectedDishes;
    }

    /**
     * True when three or more dishes are chosen.
     */
    public boolean hasEnoughDishes() {
        return selectedDishes != null && selectedDishes.size() >= 3;
    }

    public ArrayList<DishItem> getFilteredDishes() {
        return filteredDishes;
    }

    /**
     * The server id is left out when the id is -1, and price and note only appear when non-empty.
     * Images come from the uploaded URLs in imageNetUrl, not from the local paths. A dish whose
     * JSON fails to build is skipped.
     */
    public JSONArray toJsonArray() {
        JSONArray array = new JSONArray();
        if (null == selectedDishes || !(selectedDishes.size() > 0)) {
            return array;
        }

        for (int i = 0; i < selectedDishes.size(); i++) {
            DishItem dish = selectedDishes.get(i);
            try {
                JSONObject json = new JSONObject();
                if (dish.id != -1) {
                    json.put("businessDishId", dish.id);
                }
                json.put("name", dish.name);
                if (!TextUtils.isEmpty(dish.price)) {
                    json.put("price", dish.price);
                }
                json.put("businessId", businessId);
                if (!TextUtils.isEmpty(dish.editInfo)) {
                    json.put("note", dish.editInfo);
                }
                if (null != dish.imageNetUrl && dish.imageNetUrl.size() > 0) {
                    JSONArray imgArray = new JSONArray();
                    for (String url : dish.imageNetUrl) {
                        imgArray.put(url);
                    }
                    json.put("images", imgArray);
                }
                array.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    /**
     * Collects the local paths of the chosen dish at index, skipping entries that start with http,
     * and builds each with resize on. Paths for which FormFile.create returns null are left out.
     * This is the same rule as RecommendUtils.loadImages with resize true.
     */
    public ImageList buildUploadImages(int index) {
        ImageList imageList = new ImageList();
        if (index >= 0 && index < selectedDishes.size()) {
            String uri;
            for (int i = 0; i < selectedDishes.get(index).imageUrl.size(); i++) {
                uri = selectedDishes.get(index).imageUrl.get(i);
                if (!TextUtils.isEmpty(uri) && !uri.startsWith("http")) {
                    FormFile formFile = FormFile.create(uri, true);
                    if (null != formFile) {
                        imageList.addImage(uri, formFile);
                    }
                }
            }
        }
        return imageList;
    }

    /**
     * Counts chosen dishes with a negative id, whether they came from addNewDish, addDish or
     * replaceDish.
     */
    public int countNewDishes() {
        int newCount = 0;
        for (int i = 0; i < selectedDishes.size(); i++) {
            DishItem dishItem = selectedDishes.get(i);
            if (dishItem.id < 0) {
                newCount += 1;
            }
        }
        return newCount;
    }

    /**
     * A chosen dish matches only when both name and id are equal, so an unsaved dish and a saved
     * dish with the same name are told apart. Returns -1 when none matches.
     */
    public int indexOfDish(DishItem dish) {
        if (selectedDishes.size() > 0) {
            for (int i = 0; i < selectedDishes.size(); i++) {
                DishItem selectedDish = selectedDishes.get(i);
                if (TextUtils.equals(dish.name, selectedDish.name)) {
                    if (dish.id == selectedDish.id) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Replaces the stored uploaded URLs, creating the list if needed; a null or empty array leaves
     * it empty. An out-of-range index does nothing.
     */
    public void setNetImageUrls(int index, String[] urls) {
        if (index >= 0 && index < selectedDishes.size()) {
            DishItem dishItem = selectedDishes.get(index);
            if (null != dishItem.imageNetUrl) {
                dishItem.imageNetUrl.clear();
            } else {
                dishItem.imageNetUrl = new ArrayList<>();
            }
            if (null != urls && urls.length > 0) {
                dishItem.imageNetUrl.addAll(Arrays.asList(urls));
            }
        }
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

/*
 * Serializable titled group of product details with its own id and a count. spList starts empty
 * and is returned by reference. spCount is a separate stored number that nothing here keeps in
 * step with the list.
 */
package app.model4;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductGroup implements Serializable {

    private String id;
    private int spCount;
    private String subTitle;
    private String title;
    /**
     * setSpList replaces this list outright, so passing null makes getSpList return null instead
     * of the initial empty list.
     */
    private ArrayList<ProductDetail2> spList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public int getSpCount() {
        return spCount;
    }

    public ArrayList<ProductDetail2> getSpList() {
        return spList;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSpCount(int spCount) {
        this.spCount = spCount;
    }

    public void setSpList(ArrayList<ProductDetail2> spList) {
        this.spList = spList;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

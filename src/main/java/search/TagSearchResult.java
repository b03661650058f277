package search;

import com.draleren.expressnews.pribenex.compose.editphoto.addtip.TagItem;

import java.io.Serializable;
import java.util.List;

import app.norvalix.ItemCounter;
import model.TypedObject;

/** The tag search's answer for a key: the tags that match it and the prices the key reads as. */
public class TagSearchResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<TagItem> tags;
    private PriceInfo price;

    public List<TagItem> getTags() {
        return tags;
    }

    public void setTags(List<TagItem> tags) {
        this.tags = tags;
    }

    public PriceInfo getPrice() {
        return price;
    }

    public void setPrice(PriceInfo price) {
        this.price = price;
    }

    /** The prices a key reads as (a number in each currency), of which size show while folded. */
    public static class PriceInfo implements ItemCounter, Serializable {
        private static final long serialVersionUID = 1L;

        private List<TypedObject> prices;
        private int size;

        public List<TypedObject> getPrices() {
            return prices;
        }

        public void setPrices(List<TypedObject> prices) {
            this.prices = prices;
        }

        @Override
        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }
    }
}

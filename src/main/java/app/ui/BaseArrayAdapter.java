/*
 * Base for list adapters whose rows come from a subclass-supplied items list instead of
 * ArrayAdapter's own storage. getView passes each position to createItemView, and the constructor
 * caches an inflater, the context and the Chinese-channel flag.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import app.callback.PageChangeListener;

import com.draleren.expressnews.more.set.SharedSettings;

import java.util.List;

/**
 * Base adapter backed by a list, with layout inflation helpers.
 */
public abstract class BaseArrayAdapter<T> extends ArrayAdapter<T> {
    protected LayoutInflater inflater;
    protected Context context;
    protected List<T> items;
    protected boolean useChinese = true;
    protected PageChangeListener trackerListener;

    public BaseArrayAdapter(Context context, int resource) {
        super(context, resource);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // setup() runs inside this constructor, before subclass field initializers and before
        // useChinese is read. Overrides therefore see useChinese as true and their own fields
        // still unset.
        setup();
        useChinese = SharedSettings.isChannelCh(this.context);
    }

    @Override
    public int getCount() {
        // The count comes only from items, so ArrayAdapter's add() does not change it, and a null
        // list shows as empty.
        return items == null ? 0 : items.size();
    }

    protected void setup() {
        // default no-op; subclasses can override
    }

    protected View inflateLayout(int resId) {
        // With no parent, the layout root's layout attributes are not applied.
        return inflater.inflate(resId, null);
    }

    protected View inflateLayoutIn(int resId, ViewGroup parent) {
        return inflater.inflate(resId, parent, false);
    }

    protected abstract View createItemView(int position, View convertView);

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The parent is not passed on, so row views cannot size themselves from it.
        return createItemView(position, convertView);
    }

    public void setTrackerListener(PageChangeListener listener) {
        this.trackerListener = listener;
    }
}

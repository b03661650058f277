/*
 * Checks that MyFavoriteSingleProductAdapter, placed in a plain RecyclerView, shows the products
 * it is given plus one more item.
 */
package com.draleren.expressnews.user.favorite;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.OnScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.model4.ProductDetail2;

/** The favourite products' list (no screen of the build hosts it: hosted in a plain list). */
@RunWith(RobolectricTestRunner.class)
public class MyFavoriteSingleProductAdapterTest {

    @Test
    public void listsTheFavoriteProducts() throws Exception {
        ArrayList<ProductDetail2> products = new ArrayList<>();
        for (String title : new String[]{"Blue kettle", "Red toaster"}) {
            // Each product gets only a display title and an original price; nothing else is set.
            ProductDetail2 product = new ProductDetail2();
            product.setDisplayTitle(title);
            product.originalPrice = "20";
            products.add(product);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new MyFavoriteSingleProductAdapter(host, products));
        // Setting the list as the content view attaches it to the window, so it is laid out and
        // its rows bound; without that the titles would never reach the screen for the wait below.
        host.setContentView(list);

        assertEquals(3, list.getAdapter().getItemCount()); // the two products and the footer
        OnScreen.waitFor(host.getWindow().getDecorView(), "Blue kettle", "Red toaster");
    }
}

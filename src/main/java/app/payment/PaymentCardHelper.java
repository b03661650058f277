/*
 * Static helpers for the payment card screens. They convert a mall AddressEntity into a
 * ContactInfo, turn a JSON card array into PaymentSource objects, read fastjson-encoded lists or
 * objects from a Bundle, and build the Intents that open the card edit, card management and web
 * store address screens for a result. Every screen receives hasAddress under the
 * "extra_has_Address" key, and in the web store case it also picks which URL is loaded. The
 * manage-cards and web-store Activity and Fragment forms share a private builder, so both forms
 * put the same extras.
 */
package app.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.local.payment.activity.EditCardActivity;
import com.draleren.expressnews.local.payment.activity.ManageCardsActivity;
import com.draleren.expressnews.local.payment.model.CardEntity;
import com.draleren.expressnews.local.payment.model.PaymentSource;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.push.WapStoreAct;

import app.mall.AddressEntity;
import order.ContactInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PaymentCardHelper {

    /**
     * Returns null for a null address. Otherwise each field is copied one-to-one, with the user
     * name going into the address name and the id carried over as the address id.
     */
    public static ContactInfo toAddressInfo(AddressEntity address) {
        ContactInfo info = null;
        if (address != null) {

            info = new ContactInfo();
            info.setAddressZip(address.getZipCode());
            info.setEmail(address.getEmail());
            info.setAddressName(address.getUserName());
            info.setPhone(address.getPhone());
            info.setAddressLine1(address.getAddress());
            info.setAddressLine2(address.getAddress2());
            info.setAddressState(address.getState());
            info.setAddressCity(address.getCity());
            info.setAddressCountry(address.getCountry());
            info.setAddressId(address.getId());
        }
        return info;
    }

    /**
     * Returns null, not an empty list, when the array is null. An element that is not a JSON
     * object is skipped silently, as is one that PaymentSource.parse returns null for or whose
     * type is "apple_pay". For example, three elements with one apple_pay card give a list of two.
     */
    public static ArrayList<PaymentSource> parseCardList(JSONArray jCards) {
        if (jCards == null) {
            return null;
        }

        ArrayList<PaymentSource> cardList = new ArrayList<>();
        for (int i = 0; i < jCards.length(); i++) {
            try {
                PaymentSource cardEntity = PaymentSource.parse(jCards.getJSONObject(i));
                if (cardEntity == null || "apple_pay".equals(cardEntity.getType())) {
                    continue;
                }
                cardList.add(cardEntity);
            } catch (JSONException e) {
                // ignore
            }
        }

        return cardList;
    }

    /**
     * The card is passed as its toString() form under "extra_card"; with a null card that extra is
     * simply not set.
     */
    public static void startEditCard(Activity ctx, int requestCode, boolean hasAddress, CardEntity card) {
        Intent intent = new Intent(ctx, EditCardActivity.class);
        intent.putExtra("extra_has_Address", hasAddress);
        if (card != null) {
            intent.putExtra("extra_card", card.toString());
        }
        ctx.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras as the Activity form, but the result goes to the fragment's onActivityResult.
     */
    public static void startEditCard(Fragment fragment, int requestCode, boolean hasAddress, CardEntity card) {
        Intent intent = new Intent(fragment.getContext(), EditCardActivity.class);
        intent.putExtra("extra_has_Address", hasAddress);
        if (card != null) {
            intent.putExtra("extra_card", card.toString());
        }
        fragment.startActivityForResult(intent, requestCode);
    }


    /**
     * Passes only the card id under "extra_card_id" instead of the serialized card. A null cardId
     * is put as is.
     */
    public static void startEditCardById(Activity ctx, int requestCode, boolean hasAddress, String cardId) {
        Intent intent = new Intent(ctx, EditCardActivity.class);
        intent.putExtra("extra_has_Address", hasAddress);
        intent.putExtra("extra_card_id", cardId);
        ctx.startActivityForResult(intent, requestCode);
    }

    /**
     * Only the selected source's id is passed, under "select_source"; with no source that extra is
     * absent.
     */
    private static Intent buildManageCardsIntent(Context context, boolean hasAddress, PaymentSource sourceEntity) {
        Intent intent = new Intent(context, ManageCardsActivity.class);
        intent.putExtra("extra_has_Address", hasAddress);

        if (sourceEntity != null) {
            intent.putExtra("select_source", sourceEntity.getId());
        }
        return intent;
    }

    /**
     * Reads a JSON string from the bundle and parses it with fastjson into a list of clazz. A
     * missing key and any parse exception both give null, so a caller cannot tell them apart. The
     * bundle itself must be non-null.
     */
    public static <T> List<T> getListFromBundle(String key, Bundle bundle, Class<T> clazz) {
        String data = bundle.getString(key);
        if (data != null) {
            try {
                return JSON.parseArray(data, clazz);
            } catch (Exception e) {
                // just ignore invalid source JSON
            }
        }
        return null;
    }

    /**
     * Single-object counterpart of getListFromBundle, with the same null result for a missing key
     * or invalid JSON.
     */
    public static <T> T getObjectFromBundle(String key, Bundle bundle, Class<T> clazz) {
        String data = bundle.getString(key);
        if (data != null) {
            try {
                return JSON.parseObject(data, clazz);
            } catch (Exception e) {
                // just ignore invalid source JSON
            }
        }
        return null;
    }

    public static void startManageCards(Activity ctx, int requestCode, boolean hasAddress, PaymentSource sourceEntity) {
        ctx.startActivityForResult(buildManageCardsIntent(ctx, hasAddress, sourceEntity), requestCode);
    }

    public static void startManageCards(Fragment fragment, int requestCode, boolean hasAddress, PaymentSource sourceEntity) {
        fragment.startActivityForResult(buildManageCardsIntent(fragment.getContext(), hasAddress, sourceEntity), requestCode);
    }

    /**
     * Without an address, the choose-address URL is used and "?id=" plus webAddressId is appended
     * when an id is given. With an address, the new-address URL is used and webAddressId is
     * ignored. Then supportAddress2=1 is added after "&" if the URL already has a "?", or after
     * "?" otherwise; e.g. "/choose" with id 5 becomes "/choose?id=5&supportAddress2=1". An empty
     * URL leaves the intent with no "url" extra.
     */
    private static Intent buildWapStoreIntent(Context context, boolean hasAddress, Integer webAddressId, boolean mustShory2) {
        Intent intent = new Intent();
        intent.setClass(context, WapStoreAct.class);
        String url;
        if (!hasAddress) {
            url = SharedSettings.getDeliveryAddressChooseUrl(context);

            if (webAddressId != null) {
                url = url + "?id=" + webAddressId;
            }
        } else {
            url = SharedSettings.getNewDeliveryAddressUrl(context);
        }

        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                url = url + "&supportAddress2=1";
            } else {
                url = url + "?supportAddress2=1";
            }
            intent.putExtra("url", url);
        }
        return intent;
    }

    /**
     * Shorter form that passes false for mustShory2.
     */
    private static Intent buildWapStoreIntent(Context context, boolean hasAddress, Integer webAddressId) {
        return buildWapStoreIntent(context, hasAddress, webAddressId, false);
    }

    public static void startWapStore(Activity ctx, int requestCode, boolean hasAddress, Integer webAddressId, boolean mustShory2) {
        ctx.startActivityForResult(buildWapStoreIntent(ctx, hasAddress, webAddressId, mustShory2), requestCode);
    }

    public static void startWapStore(Activity ctx, int requestCode, boolean hasAddress, Integer webAddressId) {
        startWapStore(ctx, requestCode, hasAddress, webAddressId, false);
    }

    /**
     * The Fragment form builds the intent from the fragment's context and delivers the result to
     * the fragment.
     */
    public static void startWapStore(Fragment fragment, int requestCode, boolean hasAddress, Integer webAddressId) {
        fragment.startActivityForResult(buildWapStoreIntent(fragment.getContext(), hasAddress, webAddressId), requestCode);
    }

}

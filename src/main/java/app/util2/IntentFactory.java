/*
 * Builds Intents for email, in-app screens and payment. The mailto helpers assemble a URI by hand,
 * and encodeMailParam percent-encodes the bcc, subject and body values before they are appended.
 * The screen helpers add FLAG_ACTIVITY_NEW_TASK whenever the context is not an Activity. The
 * payment intent names its target class by string and passes the order and checkout request as
 * JSON text extras.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.local.detail.LocalEventDetailActivity;
import com.draleren.expressnews.pribenex.compose.post.topicTag.TopicTagDetailActivity;
import com.draleren.expressnews.pribenex.tagdetail.TagDetailActV3;

import app.mall.OrderResponse;
import order.CheckoutRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class IntentFactory {

    /**
     * Returns null when no installed app can handle the mailto intent, so callers must check the
     * result before starting it.
     */
    public static Intent createEmailChooser(@NonNull Context context,
                                            @Nullable String title,
                                            @Nullable String toAddress,
                                            @Nullable String subject,
                                            @Nullable String body) {
        Intent intent = createMailtoIntent(toAddress, null, null, subject, body);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            return Intent.createChooser(intent, title);
        }
        return null;
    }

    /**
     * The to and cc values are appended as given, while bcc, subject and body are encoded first.
     * For example, an empty to address, subject "Hi there" and body "a&b" give
     * "mailto:?subject=Hi%20there&body=a%26b".
     */
    public static Intent createMailtoIntent(@Nullable String toAddress,
                                            @Nullable String ccAddress,
                                            @Nullable String blindCcAddress,
                                            @Nullable String subject,
                                            @Nullable String body) {
        StringBuilder sb = new StringBuilder();
        sb.append("mailto:");
        if (!TextUtils.isEmpty(toAddress)) {
            sb.append(toAddress);
        }
        // Tracks whether a "?" has already been written, so the first parameter gets "?" and every
        // later one gets "&".
        boolean prefixQuestionOrAnd = false;
        if (!TextUtils.isEmpty(ccAddress)) {
            sb.append("?cc=").append(ccAddress);
            prefixQuestionOrAnd = true;
        }
        // Encoding runs before the empty check; encodeMailParam turns null or empty input into
        // null, so the parameter is left out entirely.
        blindCcAddress = encodeMailParam(blindCcAddress);
        if (!TextUtils.isEmpty(blindCcAddress)) {
            sb.append(prefixQuestionOrAnd ? "&" : "?");
            sb.append("bcc=").append(blindCcAddress);
            prefixQuestionOrAnd = true;
        }
        subject = encodeMailParam(subject);
        if (!TextUtils.isEmpty(subject)) {
            sb.append(prefixQuestionOrAnd ? "&" : "?");
            sb.append("subject=").append(subject);
            prefixQuestionOrAnd = true;
        }
        body = encodeMailParam(body);
        if (!TextUtils.isEmpty(body)) {
            sb.append(prefixQuestionOrAnd ? "&" : "?");
            sb.append("body=").append(body);
        }
        return new Intent(Intent.ACTION_SENDTO, Uri.parse(sb.toString()));
    }

    public static Intent createEmailIntent(@Nullable String title,
                                           @Nullable String address,
                                           @Nullable String subject,
                                           @Nullable String body) {
        // A null address leaves the recipient empty.
        Uri uri = Uri.parse("mailto:" + (address == null ? "" : address));
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (!TextUtils.isEmpty(body)) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        return Intent.createChooser(intent, title);
    }

    private static String encodeMailParam(String param) {
        // Returns null for null or empty input, which callers treat as "omit this parameter".
        if (TextUtils.isEmpty(param)) {
            return null;
        }
        // All values are encoded, since "?", "&", "#" or "%" would break the URI. URLEncoder writes
        // spaces as "+", which mailto keeps literally, so they are turned into "%20".
        try {
            return URLEncoder.encode(param, "utf-8").replace("+", "%20");
        } catch (UnsupportedEncodingException ignored) {
        }
        // Reached only if UTF-8 is reported as unsupported, in which case the raw value is used
        // unencoded.
        return param;
    }

    public static Intent createLocalEventIntent(Context context) {
        Intent intent = new Intent(context, LocalEventDetailActivity.class);
        // Starting an activity from a non-Activity context such as the application requires a new
        // task, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * The target is named by class string rather than class literal. The order response goes under
     * "beanOrder" and the checkout request under "orderCmd", both serialised with fastjson, so the
     * receiving screen must parse those keys back from JSON.
     */
    public static Intent createPaymentIntent(Context mContext, OrderResponse data, CheckoutRequest rawCmd) {
        Intent intent = new Intent();
        intent.setClassName(mContext, "com.draleren.expressnews.local.payment.activity.PaymentActivity");
        intent.putExtra("beanOrder", JSON.toJSONString(data));
        intent.putExtra("orderCmd", JSON.toJSONString(rawCmd));
        return intent;
    }

    /**
     * Same pattern as createLocalEventIntent: the new-task flag is set only for non-Activity
     * contexts.
     */
    public static Intent createTopicTagIntent(Context context) {
        Intent intent = new Intent(context, TopicTagDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Same pattern again, for the tag detail screen.
     */
    public static Intent createTagDetailIntent(Context context) {
        Intent intent = new Intent(context, TagDetailActV3.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}

/*
 * Builds a contact list from up to three channel values and a service-hours text. readChannels
 * merges the intent's "ServiceMap" with the fields of a cached event. onCreate turns the non-empty
 * channels into Rows in a fixed order. ContactAdapter draws one row per Row with the hours under
 * the last one, and a tap calls onRowClick to dial, write an email or copy the value.
 */
package com.draleren.expressnews.local.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draleren.expressnews.viewholder.local.ContactItemViewHolder;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util2.WeakObjectCache;
import au.com.belvonor.android.R;

/**
 * The contact page of a local deal or event: one row for each customer service channel it has (a
 * phone to call, an email to write to, a WeChat ID to copy), with the service hours under them.
 * The channels come in the intent's "ServiceMap" (csPhone, csEmail, wechat, csTime), or, when the
 * "LocalEvent" extra names it, from the event the detail page left in WeakObjectCache.
 */
public class ContactActivity extends SlideBackAppCompatActivity {

    /**
     * These keys are shared by the ServiceMap extra, the event's JSON fields and Row.type.
     */
    static final String TYPE_PHONE = "csPhone";
    static final String TYPE_EMAIL = "csEmail";
    static final String TYPE_WECHAT = "wechat";
    static final String KEY_TIME = "csTime";

    /** One channel: its kind (TYPE_PHONE, TYPE_EMAIL or TYPE_WECHAT) and its number or address. */
    static class Row {
        final String type;
        final String value;

        Row(String type, String value) {
            this.type = type;
            this.value = value;
        }
    }

    private final List<Row> rows = new ArrayList<>();
    private String serviceTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        Map<String, String> channels = readChannels(getIntent());
        serviceTime = channels.get(KEY_TIME);
        // Rows always come in the order phone, email, WeChat, whatever the map's order. Empty or
        // missing values get no row.
        for (String type : new String[]{TYPE_PHONE, TYPE_EMAIL, TYPE_WECHAT}) {
            if (!TextUtils.isEmpty(channels.get(type))) {
                rows.add(new Row(type, channels.get(type)));
            }
        }

        RecyclerView list = findViewById(R.id.contact_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new ContactAdapter());
    }

    /**
     * ServiceMap values come first, and any non-empty field of the cached event then replaces the
     * value under the same key. If the cache no longer holds the event, only ServiceMap is used.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, String> readChannels(Intent intent) {
        Map<String, String> channels = new HashMap<>();
        Object map = intent.getSerializableExtra("ServiceMap");
        if (map instanceof Map) {
            channels.putAll((Map<String, String>) map);
        }
        String eventKey = intent.getStringExtra("LocalEvent");
        if (eventKey != null) {
            Object event = WeakObjectCache.getInstance().get(eventKey);
            if (event != null) {
                // The event's own getters name its channels as the keys above.
                JSONObject fields = (JSONObject) JSON.toJSON(event);
                for (String key : new String[]{TYPE_PHONE, TYPE_EMAIL, TYPE_WECHAT, KEY_TIME}) {
                    if (!TextUtils.isEmpty(fields.getString(key))) {
                        channels.put(key, fields.getString(key));
                    }
                }
            }
        }
        return channels;
    }

    private void onRowClick(Row row) {
        switch (row.type) {
            case TYPE_PHONE:
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // has to place the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + row.value)));
                break;
            case TYPE_EMAIL:
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + row.value)));
                break;
            // Every type other than phone and email lands here, which in practice means the WeChat
            // row.
            default:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("wechat", row.value));
                Toast.makeText(this, R.string.contact_wechat_copied, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private class ContactAdapter extends RecyclerView.Adapter<ContactItemViewHolder> {

        @NonNull
        @Override
        public ContactItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ContactItemViewHolder(ContactActivity.this, parent);
        }

        @Override
        public void onBindViewHolder(@NonNull ContactItemViewHolder holder, int position) {
            Row row = rows.get(position);
            switch (row.type) {
                case TYPE_PHONE:
                    holder.logo.setImageResource(R.drawable.local_venue_phone);
                    holder.infoText.setText(R.string.contact_phone);
                    break;
                case TYPE_EMAIL:
                    holder.logo.setImageResource(R.drawable.ic_share_email);
                    holder.infoText.setText(R.string.contact_email);
                    break;
                default:
                    holder.logo.setImageResource(R.drawable.ic_share_wechat);
                    holder.infoText.setText(R.string.contact_wechat);
                    break;
            }
            holder.numberText.setText(row.value);
            // The hours show only under the last row, so with no rows at all they are not shown.
            boolean last = position == rows.size() - 1;
            if (last && !TextUtils.isEmpty(serviceTime)) {
                holder.tipsText.setVisibility(View.VISIBLE);
                holder.tipsText.setText(getString(R.string.contact_hours, serviceTime));
            } else {
                holder.tipsText.setVisibility(View.GONE);
            }
            // The middle line separates rows, and only the last row shows the bottom line.
            holder.middleLine.setVisibility(last ? View.GONE : View.VISIBLE);
            holder.bottomLine.setVisibility(last ? View.VISIBLE : View.GONE);
            // Set again on every bind because holders are reused for different rows.
            holder.itemView.setOnClickListener(v -> onRowClick(row));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}

/*
 * String constants that other code uses as keys and values; nothing here reads them. Callers match
 * on these exact strings, so changing a value would stop it matching any data already stored or
 * passed under the old string.
 */
package com.draleren.expressnews.model.config;

public class ConfigKey {
    public static final String K_TYPE = "key_type";
    public  static final  String V_DEAL = "value_deal";
    public  static final  String V_LOCAL = "value_local";
    public static final String K_VENUE_LIST  = "key_venue_list";
    public static final String K_VENUE_PARCEL  = "key_venue_parcel";
    public static final String K_VENUE_SERIAL  = "key_venue_serial";
    public static final String DEAL_ITEM  = "deal_item";
    public static final String DEAL_ID  = "deal_id";
    public static final String TAG_TEXT  = "tag_text";
    public static final String TAG_ID  = "tag_id";
    public static final String PRIBENEX_ITEM = "pribenex_item";
    public static final String PRIBENEX_ID = "pribenex_id";
    public static final String REF = "ref";
}

/*
 * Holds two category string constants, one per content kind.
 */
package com.belvonor.android.shareconfig;

public class BaseCfg 
{
    public static final String DMCLASS_HOT_DEAL="au.hot_deal";
    public static final String DMCLASS_UGC="au.ugc";
}

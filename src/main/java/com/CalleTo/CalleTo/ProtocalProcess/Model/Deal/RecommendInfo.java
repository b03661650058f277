package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Why a deal was recommended in the personalized channel: the tags the list shows on a deal and
 * offers as reasons when the user dislikes it.
 */
public class RecommendInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public ArrayList<TypedName> tags;
}

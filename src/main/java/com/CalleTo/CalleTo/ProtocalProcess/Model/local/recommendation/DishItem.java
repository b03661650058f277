/*
 * Editable grid entry for a dish, with every field preset so a new instance needs no null checks.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import java.io.Serializable;
import java.util.ArrayList;

public class DishItem implements Serializable {
    /**
     * -1 marks an entry with no id yet.
     */
    public int id = -1;
    public String name = "";
    public String price = "";
    /**
     * Lists start empty, not null, so callers can add to them at once.
     */
    public ArrayList<String> imageUrl = new ArrayList<>();
    public ArrayList<String> imageNetUrl = new ArrayList<>();
    public String editInfo = ""; // 编辑信息
    public String prefixion = ""; // 先前缀
    public String postfix = ""; // 尾后缀
    public boolean isNewTag = false; // 是否带新标记
}

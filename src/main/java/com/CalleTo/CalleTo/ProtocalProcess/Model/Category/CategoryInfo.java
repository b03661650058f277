package com.CalleTo.CalleTo.ProtocalProcess.Model.Category;

import app.category.Category;

/**
 * A deal's category as the deal detail carries it (DealDetail.categories): the deal category of
 * app.category, whose names and first sub-category the detail header and price area show.
 */
public class CategoryInfo extends Category {
    private static final long serialVersionUID = 1L;
}

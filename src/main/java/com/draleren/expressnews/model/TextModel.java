/*
 * Bolds a TextView by enabling fake-bold on its Paint, leaving the typeface unchanged.
 */
package com.draleren.expressnews.model;

import android.widget.TextView;

public class TextModel {
    public static void setBoldText(TextView aText){
        aText.getPaint().setFakeBoldText(true);
    }


}

package com.mb.library.utils.xml;

/**
 * Prepares the server's tip and title texts for Html.fromHtml: line breaks become &lt;br/&gt;
 * (fromHtml would fold them into spaces) and a null text becomes empty.
 */
public final class MHtmlStrToSpannFormat {
    private MHtmlStrToSpannFormat() {
    }

    public static String mSpannFormat(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\r\n", "<br/>").replace("\n", "<br/>");
    }
}

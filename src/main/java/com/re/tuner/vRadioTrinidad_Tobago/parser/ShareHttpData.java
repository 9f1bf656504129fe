package com.re.tuner.vRadioTrinidad_Tobago.parser;

import android.content.Context;

/**
 * Shares the app's Context with the station-list loading; ParserXmlData creates one per listing.
 */
public class ShareHttpData {
    private Context context;

    public ShareHttpData(Context context) {
        this.context = context;
    }
}

package com.re.tuner.vRadioTrinidad_Tobago;

import android.app.Activity;
import android.os.Bundle;

import com.re.tuner.vRadioTrinidad_Tobago.parser.ParserXmlData;

/**
 * The app's start: on the first start it loads the bundled station list into the app database.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getDatabasePath("radioMexican").exists()) {
            new ParserXmlData(this).parserAllXml();
        }
    }
}

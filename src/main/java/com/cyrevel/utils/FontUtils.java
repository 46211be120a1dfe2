/*
 * Applies the typeface held by the application singleton to a TextView or subclass, skipping a
 * null view and printing, not rethrowing, any exception raised along the way.
 */
package com.cyrevel.utils;

import android.graphics.Typeface;
import android.widget.TextView;

import com.cyrevel.wisdom.application.WisDomApplication;

public class FontUtils {

    //TextView,EditText,Button等从TextView继承
    public static void setFontType(TextView textView){
        try {
            WisDomApplication wisDomApplication=WisDomApplication.getInstance();
            Typeface fontType = wisDomApplication.getTypeface();
            if(textView!=null){
                textView.setTypeface(fontType);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

/*
 * Dialog that shows a title in the app font and a help text read from assets and rendered as HTML;
 * any tap on it closes it.
 */
package com.cyrevel.wisdom.structure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornevik.utils.AssetsUtils;
import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.structure.utils.PackageUtils;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.IOException;

public class ScoreInfoDialog extends Dialog implements View.OnClickListener {
    public ScoreInfoDialog(Context context) {
        super(context, R.style.dialog);
        PercentRelativeLayout inflate = (PercentRelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_score_info, null);
        addContentView(inflate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        TextView textView = (TextView) inflate.findViewById(R.id.text_title);
        FontUtils.setFontType(textView);
        textView = (TextView) inflate.findViewById(R.id.text);
        try {
            // The asset text is HTML with a fixed name in it, which is replaced by the current app
            // name before rendering.
            String content = AssetsUtils.getText(context, "html/score/score_info.txt");
            textView.setText(Html.fromHtml(content.replace("绘本森林",PackageUtils.getAppName())));
        } catch (IOException e) {
            e.printStackTrace();
        }
        inflate.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}

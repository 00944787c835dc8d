// Stand-in for the 3rd-party plugin's OCRCompany (not served): starts the Anrong OCR app for one side of the ID card.
package com.ralvalor.a3rdplugin.demo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class OCRCompany {

    private static final String ANRONG_ACTION = "com.anrongtec.ocr.action";

    // side: 1 人像面，2 国徽面
    public static void ANRONG(Context context, int side) {
        Intent intent = new Intent(ANRONG_ACTION);
        intent.putExtra("side", side);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未安装安荣OCR", Toast.LENGTH_SHORT).show();
        }
    }
}

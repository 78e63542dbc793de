/*
 * Static helpers for measuring label text and for converting angles in degrees.
 */
package cn.dranorex.ldhealth.view.widget.hrv.indicator;

import android.graphics.Paint;

public class IndicatorPaintUtils {

    public static int getFontHeight(Paint p){
        Paint.FontMetrics fm = p.getFontMetrics();
        // Ascent is negative, so this gives the full glyph height, rounded up.
        return (int)Math.ceil(fm.descent - fm.ascent);
    }

    /**
     * 获取文字的宽度
     */
    public static int getTextWidth(Paint p, String str){
        int wid = 0;
        if(str==null || str.length()<=0){
            return wid;
        }
        int len = str.length();
        float[] widths = new float[len];
        p.getTextWidths(str, widths);
        for(int j=0; j<len; j++){
            // Each character width is rounded up before summing, so the total can exceed the width
            // of the whole string.
            wid += (int)Math.ceil(widths[j]);
        }
        return wid;
    }

    public static float normalizeAngle(float angle){
        // Brings any angle into the range 0 to 360. For example, 725 becomes 5 and -30 becomes
        // 330.
        while(angle >= 360.f)
            angle -= 360.f;

        while(angle < 0)
            angle += 360.f;

        return angle;
    }

    public static float getArcLength(float radius, float angle){
        // Because the angle is normalized first, 360 degrees becomes 0 and yields an arc length of
        // 0.
        return (float)(radius * Math.PI * normalizeAngle(angle) / 180);
    }
}

/*
 * Draws a red rounded badge with white text below the highlighted x position, then draws the
 * inflated marker layout at the same origin. refreshContent picks the text from the entry's data.
 * An Integer becomes an abnormality name, and a map holding start and end Dates becomes a
 * disconnect message showing both times. draw measures the text on every call to size the badge,
 * so it must run after refreshContent.
 */
package cn.dranorex.ldhealth.view.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.model.ecg.EcgAnalysisBase;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

import io.galvafen.utils.util.log.LoggerFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class DisconnectMarkerView extends MarkerView {

    // 边距（左右）
    final float paddingHorizontal = Utils.convertDpToPixel(9f);
    // 边距（上下）
    final float paddingVertical = Utils.convertDpToPixel(3f);
    // 内容部分的宽高
    float textWidth = 0;
    final float contentHeight = Utils.convertDpToPixel(16f);

    private String text = "";

    private Paint paint;

    public DisconnectMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        LoggerFactory.getLogger(getClass().getSimpleName());
        paint = new Paint();
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        // 向下偏移
        float yOffset = getContext().getResources().getDimensionPixelSize(R.dimen.dp_14);

        // This translation is undone by hand at the end instead of with save and restore, so the
        // two translate calls must stay paired.
        canvas.translate(posX, yOffset);

        // 测量text大小
        Rect rect = new Rect();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.font_11));
        paint.getTextBounds(text, 0, text.length(), rect);
        textWidth = rect.width();

        // 绘制一个圆角Rect
        RectF rectF = new RectF(0, 0, textWidth + paddingHorizontal * 2, contentHeight + paddingVertical * 2);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getContext().getResources().getColor(R.color.red)); // 设置背景的颜色

        // The corner radius is 35 px in both directions, not dp, so it does not scale with screen
        // density.
        canvas.drawRoundRect(rectF, 35f, 35f, paint); // 绘制背景

        // 绘制圆角Rect中的text
        paint.setColor(getContext().getResources().getColor(R.color.white));
        // The baseline centers the font's full top-to-bottom height within the 16 dp content area,
        // below the top padding.
        canvas.drawText(text, paddingHorizontal, -paint.getFontMetrics().top - (paint.getFontMetrics().bottom - paint.getFontMetrics().top)/2 + contentHeight/2 + paddingVertical, paint);

        // Draws the marker's own layout view at the translated origin, on top of the badge.
        draw(canvas);
        canvas.translate(-posX, -yOffset);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Data of any other type leaves the text from the previous highlight unchanged.
        if (e.getData() instanceof Integer) {
            text = EcgAnalysisBase.getAbnormalName(((Integer) e.getData()));
        } else if (e.getData() instanceof HashMap) {
            HashMap<String, Date> datas = (HashMap<String, Date>) e.getData();
            Date dateStart = datas.get("dateStart");
            Date dateEnd = datas.get("dateEnd");

            if (dateStart != null && dateEnd != null) {
                // Formats times only, as HH:mm:ss, and joins the two with a hyphen into the string
                // resource's argument.
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                text = getContext().getResources().getString(R.string.ecg_graph_disconnect, format.format(dateStart) + "-" + format.format(dateEnd));
            } else {
                text = "";
            }
        }

    }


}

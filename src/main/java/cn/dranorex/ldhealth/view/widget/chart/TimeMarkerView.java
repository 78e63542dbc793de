/*
 * Shows the time of a long-pressed entry on a waveform line chart. The marker is a short vertical
 * tick at the touch x with a light blue box holding the time text just to its right.
 * refreshContent stores the formatted time of the entry's Date data, and draw reads that text to
 * measure and paint it, so refreshContent must run first. posY plays no part in placement; the
 * marker always sits 2 dp below the top of the canvas.
 */
package cn.dranorex.ldhealth.view.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import cn.dranorex.ldhealth.R;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

import io.galvafen.utils.util.log.LoggerFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 心电波形的折线图数据长按后，展示时间（x轴）
 */

public class TimeMarkerView extends MarkerView {

    private Paint paint;

    /**
     * HH:mm or HH:mm:ss in the default locale, chosen by the constructor flag and never changed
     * afterwards.
     */
    private SimpleDateFormat dateFormat;

    private String dateText;

    private Rect textBounds;

    private Path path;

    public TimeMarkerView(Context context) {
        this(context, false);
    }

    public TimeMarkerView(Context context, boolean withSecond) {
        super(context, R.layout.item_mark_view);
        LoggerFactory.getLogger(TimeMarkerView.class);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textBounds = new Rect();
        path = new Path();

        if (withSecond) {
            dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        } else {
            dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        }
    }

    private float textWidth(String text) {
        return paint.measureText(text);
    }

    private float getTextHeight() {
        return textBounds.bottom - textBounds.top;
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        float strokeH = Utils.convertDpToPixel(0.5f);
        paint.setColor(getContext().getResources().getColor(R.color.colorPrimary));
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.font_9));
        paint.setStrokeWidth(strokeH);
        // Measured first because the tick length, the box height and the baseline all use this
        // text height.
        paint.getTextBounds(dateText, 0, dateText.length(), textBounds);

        float paddingH = Utils.convertDpToPixel(3f);
        float paddingV = Utils.convertDpToPixel(2f);
        final float yTranslate = 2 * Utils.convertDpToPixel(1f);
        canvas.save();
        canvas.translate(posX, yTranslate);

        paint.setStyle(Paint.Style.STROKE);

        path.reset();
        path.moveTo(0, 0);
        // The tick starts at the box's top edge and is twice the text height long.
        path.lineTo(0, getTextHeight() * 2);

        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.FILL);

        // Shifts right by the stroke width so the box begins just to the right of the tick.
        canvas.translate(strokeH, 0);
        paint.setColor(getContext().getResources().getColor(R.color.bg_light_blue)); // 设置背景的颜色
        // The box is the text width plus 3 dp on each side wide, and the text height plus 2 dp
        // above and below tall.
        canvas.drawRect(0, 0, textWidth(dateText) + 2 * paddingH, getTextHeight() + 2 * paddingV, paint); // 绘制背景

        paint.setColor(getContext().getResources().getColor(R.color.colorPrimary));
        canvas.drawText(dateText, paddingH, -paint.getFontMetrics().top - getTextHeight() / 2f + paddingV, paint);


        // Undoes both translations so later drawing on the chart canvas is not offset.
        canvas.restore();
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // A null entry, or data that is not a Date, shows a single space.
        if (e == null) {
            dateText = " ";
            return;
        }
        if (e.getData() instanceof Date) {
            dateText = dateFormat.format((Date) e.getData());
        } else {
            dateText = " ";
        }

    }
}

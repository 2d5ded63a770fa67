/*
 * Paints an uppercase label over a switch, centred on its moving thumb: the off text while the
 * thumb is in the left half of the track, the on text in the right half. init builds both labels
 * once as bold 15sp single-line layouts, and setChecked recolours them so their colour follows the
 * checked state. onDraw draws the switch first, then each label under its own translate and clip.
 * A label is hidden by clipping it to an empty rectangle, and within borderSize of the middle
 * neither label shows.
 */
package com.selrorex.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.selrorex.app.R;
import com.kyleduo.switchbutton.SwitchButton;

public final class ConnectButton extends SwitchButton {
    /**
     * Reused by both label draws so onDraw allocates no Rect.
     */
    private final Rect tempRect = new Rect();
    private Layout textOn;
    private Layout textOff;
    private float borderSize;
    private int colorOff;
    private int colorOn;

    public ConnectButton(Context context) {
        super(context);
        init(null);
    }

    public ConnectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ConnectButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    void init(@NonNull AttributeSet attrs) {
        colorOff = getContext().getResources().getColor(R.color.btn_connect_text_off);
        colorOn = getContext().getResources().getColor(R.color.btn_connect_text_on);
        String kswTextOff = getContext().getResources().getString(R.string.textOff).toUpperCase();
        String kswTextOn = getContext().getResources().getString(R.string.textOn).toUpperCase();

        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getContext().getResources().getDisplayMetrics());
        TextPaint textPaintOff = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaintOff.setTextSize(textSize);
        textPaintOff.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaintOff.setColor(isChecked() ? colorOn : colorOff);
        textOff = makeLayout(kswTextOff, textPaintOff);

        TextPaint textPaintOn = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaintOn.setTextSize(textSize);
        textPaintOn.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaintOn.setColor(isChecked() ? colorOn : colorOff);
        textOn = makeLayout(kswTextOn, textPaintOn);
        borderSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getContext().getResources().getDisplayMetrics());
    }

    @Override
    public void setChecked(boolean checked) {
        // textOff and textOn stay null until init runs after the super constructor, so these
        // checks let setChecked be reached before then without failing.
        if (textOff != null && textOff.getPaint() != null) {
            textOff.getPaint().setColor(checked ? colorOn : colorOff);
        }
        if (textOn != null && textOn.getPaint() != null) {
            textOn.getPaint().setColor(checked ? colorOn : colorOff);
        }
        super.setChecked(checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // save returns the depth before saving; restoring to it undoes each label's translate and
        // clip.
        int saveCount = canvas.save();

        Rect trackRect = getBackDrawable().getBounds();
        Rect thumbRect = getThumbDrawable().getBounds();

        // draw text off
        onDrawOff(canvas, trackRect, thumbRect);
        canvas.restoreToCount(saveCount);

        // draw text on
        canvas.save();
        // After the first restore the depth is back to saveCount, so the same count also undoes
        // this second save.
        onDrawOn(canvas, trackRect, thumbRect);
        canvas.restoreToCount(saveCount);
    }

    protected void onDrawOff(Canvas canvas, Rect trackRect, Rect thumbRect) {
        float left = thumbRect.left + thumbRect.width() / 2 -
                textOff.getWidth() / 2;
        canvas.translate(left, trackRect.height() / 3);
        int l = 0;
        // Example with a 100 px track and 4 px borderSize: the threshold is 46. Thumb left 40,
        // width 30 and label width 20 give left 45, so the clip is 0..20 and the label draws.
        // Thumb left 50 gives left 55, the clip becomes 20..20, which is empty, and nothing draws.
        if (left > trackRect.width() / 2 - borderSize) {
            l = textOff.getWidth();
        }
        tempRect.set(l, 0, textOff.getWidth(), textOff.getHeight());
        canvas.clipRect(tempRect);
        textOff.draw(canvas);
    }

    protected void onDrawOn(Canvas canvas, Rect trackRect, Rect thumbRect) {
        float left = thumbRect.left + thumbRect.width() / 2 -
                textOn.getWidth() / 2;
        canvas.translate(left, trackRect.height() / 3);
        int l = 0;
        // Mirror image: the on label is clipped empty while left is below half the track width
        // plus borderSize, which is 54 in the example above.
        if (left < trackRect.width() / 2 + borderSize) {
            l = textOn.getWidth();
        }
        tempRect.set(l, 0, textOn.getWidth(), textOn.getHeight());
        canvas.clipRect(tempRect);
        textOn.draw(canvas);
    }

    /**
     * The width is the text's desired width rounded up, so the label lays out on one line, with
     * spacing multiplier 1, no extra spacing, and font padding included.
     */
    private Layout makeLayout(CharSequence text, TextPaint textPaint) {
        return new StaticLayout(text, textPaint,
                (int) Math.ceil(Layout.getDesiredWidth(text, textPaint)),
                Layout.Alignment.ALIGN_NORMAL, 1.f, 0.f, true);
    }
}

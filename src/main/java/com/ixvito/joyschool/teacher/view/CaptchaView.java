package com.ixvito.joyschool.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Random;

/**
 * Draws a short code of digits, each tilted, shifted and coloured at random, over noise lines and
 * dots. The code is only shown here; the screen compares what the user types with the digits
 * setCode returned.
 */
public class CaptchaView extends View {

    private static final int LINES = 4;
    private static final int DOTS = 40;

    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private String[] code = new String[0];
    // per digit: angle, vertical shift, colour
    private float[] angles = new float[0];
    private float[] shifts = new float[0];
    private int[] colors = new int[0];
    // noise, as fractions of the view size
    private final float[] lines = new float[LINES * 4];
    private final float[] dots = new float[DOTS * 2];
    private final int[] lineColors = new int[LINES];

    public CaptchaView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Shows the given digits with fresh noise and returns them.
     */
    public String[] setCode(String[] digits) {
        code = digits;
        angles = new float[digits.length];
        shifts = new float[digits.length];
        colors = new int[digits.length];
        for (int i = 0; i < digits.length; i++) {
            angles[i] = random.nextInt(41) - 20;
            shifts[i] = random.nextFloat() * 0.3f - 0.15f;
            colors[i] = randomColor(40, 140);
        }
        for (int i = 0; i < lines.length; i++) {
            lines[i] = random.nextFloat();
        }
        for (int i = 0; i < dots.length; i++) {
            dots[i] = random.nextFloat();
        }
        for (int i = 0; i < LINES; i++) {
            lineColors[i] = randomColor(120, 220);
        }
        invalidate();
        return digits;
    }

    private int randomColor(int min, int max) {
        return Color.rgb(min + random.nextInt(max - min), min + random.nextInt(max - min),
                min + random.nextInt(max - min));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (100 * density), widthMeasureSpec),
                resolveSize((int) (40 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(Color.rgb(238, 238, 238));

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        paint.setTextSize(height * 0.7f);
        float slot = code.length > 0 ? (float) width / code.length : width;
        for (int i = 0; i < code.length; i++) {
            float x = slot * i + slot / 2;
            float y = height * (0.75f + shifts[i]);
            paint.setColor(colors[i]);
            canvas.save();
            canvas.rotate(angles[i], x, height / 2f);
            canvas.drawText(code[i], x, y, paint);
            canvas.restore();
        }

        paint.setStrokeWidth(density);
        for (int i = 0; i < LINES; i++) {
            paint.setColor(lineColors[i]);
            canvas.drawLine(lines[i * 4] * width, lines[i * 4 + 1] * height,
                    lines[i * 4 + 2] * width, lines[i * 4 + 3] * height, paint);
        }
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2 * density);
        for (int i = 0; i < DOTS; i++) {
            canvas.drawPoint(dots[i * 2] * width, dots[i * 2 + 1] * height, paint);
        }
    }
}

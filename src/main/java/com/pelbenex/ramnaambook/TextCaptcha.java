/*
 * Builds the whole challenge in the constructor, picking the answer first and then painting it on
 * a white bitmap. Nothing changes afterwards, so a new challenge needs a new instance.
 */
package com.pelbenex.ramnaambook;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.security.SecureRandom;
import java.util.Random;

/**
 * A captcha of random letters drawn into a bitmap; only those letters pass checkAnswer.
 */
public class TextCaptcha {

    public enum TextOptions {
        LETTERS_ONLY
    }

    private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ";
    private final String answer;
    private final Bitmap image;

    public TextCaptcha(int width, int height, int length, TextOptions options) {
        Random random = new SecureRandom();
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each letter comes uniformly from the 24 in LETTERS; a length of 6 gives 24^6, about
            // 191 million possible answers.
            letters.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
        }
        answer = letters.toString();

        image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(height * 0.6f);
        paint.setFakeBoldText(true);
        // Width 300 and length 5 give step 50, so the letters start at x = 25, 75, 125, 175 and
        // 225.
        float step = (float) width / (length + 1);
        for (int i = 0; i < length; i++) {
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // The +1 keeps nextInt's bound positive when height is below 4.
            canvas.drawText(String.valueOf(answer.charAt(i)), step * (i + 0.5f), height * 0.6f + random.nextInt(height / 4 + 1), paint);
        }
    }

    public Bitmap getImage() {
        return image;
    }

    public boolean checkAnswer(String text) {
        // Case is ignored, and null returns false.
        return answer.equalsIgnoreCase(text);
    }
}

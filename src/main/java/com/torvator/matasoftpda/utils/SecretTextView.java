package com.torvator.matasoftpda.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Random;

/** A TextView whose letters appear one by one, each fading in at its own moment, over the duration. */
public class SecretTextView extends AppCompatTextView {
    private int duration = 2500;
    private CharSequence secret;
    private float[] delays = new float[0];

    public SecretTextView(Context context) {
        super(context);
    }

    public SecretTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecretTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** Starts revealing the text: at progress p a letter with delay d shows with alpha (p - d) / (1 - d) clamped, so all are shown at the end. */
    public void show() {
        secret = getText().toString();
        delays = new float[secret.length()];
        Random random = new Random();
        for (int i = 0; i < delays.length; i++) {
            delays[i] = random.nextFloat() * 0.7f;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> reveal((float) a.getAnimatedValue()));
        reveal(0f);
        animator.start();
    }

    private void reveal(float progress) {
        SpannableString s = new SpannableString(secret);
        int color = getCurrentTextColor();
        for (int i = 0; i < delays.length; i++) {
            float alpha = Math.max(0f, Math.min(1f, (progress - delays[i]) / (1f - delays[i])));
            int c = (Math.round(alpha * (color >>> 24)) << 24) | (color & 0x00FFFFFF);
            s.setSpan(new ForegroundColorSpan(c), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        super.setText(s, BufferType.SPANNABLE);
    }
}

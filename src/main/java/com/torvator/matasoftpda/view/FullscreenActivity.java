package com.torvator.matasoftpda.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torvator.matasoftpda.R;

/** The main menu. */
public class FullscreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
    }
}

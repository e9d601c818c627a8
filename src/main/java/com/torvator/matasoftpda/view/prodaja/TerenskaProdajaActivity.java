/*
 * Shows the field sales screen by inflating its layout and holds no logic of its own.
 */
package com.torvator.matasoftpda.view.prodaja;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torvator.matasoftpda.R;

public class TerenskaProdajaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terenska_prodaja);
    }
}

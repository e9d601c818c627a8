/*
 * Shows the camera preview full screen and closes on the first decoded code. The camera runs only
 * between onResume and onPause. The cancelled result set in onCreate reaches the caller unless
 * handleResult replaces it.
 */
package com.torvator.matasoftpda.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/** The camera scanner: returns the scanned text as extra "barkod" with RESULT_OK, or RESULT_CANCELED on Back. */
public class BarcodeScanningActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView scannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
        // Set before scanning starts, so leaving by any route other than a scan returns
        // RESULT_CANCELED with no data.
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set again on each resume, before the camera restarts.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera whenever the screen is hidden, so other apps can use it.
        scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        setResult(RESULT_OK, new Intent().putExtra("barkod", result.getText()));
        finish();
    }
}

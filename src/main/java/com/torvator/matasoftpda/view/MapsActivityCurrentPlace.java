package com.torvator.matasoftpda.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torvator.matasoftpda.R;

/**
 * The place of a delivery: its number, amount and address, and where the device is now (from the
 * LocationManager; no map library can run here). Back returns to the delivery list, which reloads.
 */
public class MapsActivityCurrentPlace extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps_current_place);
        setTitle(getIntent().getStringExtra("naziv_dostavljaca"));
        ((TextView) findViewById(R.id.textViewDokument)).setText("Dokument: " + getIntent().getStringExtra("brojdok"));
        ((TextView) findViewById(R.id.textViewIznos)).setText("Iznos: " + getIntent().getStringExtra("iznos"));
        ((TextView) findViewById(R.id.textViewAdresa)).setText("Adresa: " + getIntent().getStringExtra("adresa"));
        ((TextView) findViewById(R.id.textViewLokacija)).setText("Trenutna lokacija: " + trenutnaLokacija());
        Button nazad = findViewById(R.id.buttonNazad);
        nazad.setOnClickListener(v -> finish());
    }

    /** The newest last known fix of any provider, or a note that there is none. */
    @SuppressLint("MissingPermission")
    private String trenutnaLokacija() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return "nema dozvole za lokaciju";
        }
        return best == null ? "nepoznata" : String.format(java.util.Locale.US, "%.6f, %.6f", best.getLatitude(), best.getLongitude());
    }
}

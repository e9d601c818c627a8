/*
 * Opens the catalogue screen with no login and checks that its list holds six cells. Each cell
 * must have a caption beginning "Proizvod: " and an image drawable already set. Every position is
 * scrolled into view and the layout settled before its cell is read.
 */
package com.torvator.matasoftpda.labels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.view.KatalogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class KatalogActivityTest extends LabelsTestBase {

    @Test
    public void catalogueShowsSixLabelledCellsWithThePlaceholderImage() throws Exception {
        KatalogActivity a = Robolectric.buildActivity(KatalogActivity.class).setup().get();
        settle();
        RecyclerView rv = a.findViewById(R.id.recyclerView);

        assertEquals(6, rv.getAdapter().getItemCount());
        for (int i = 0; i < 6; i++) {
            // findViewHolderForAdapterPosition returns null for a position that has not been laid
            // out, so the list is scrolled there and settled before the holder is read.
            rv.scrollToPosition(i);
            settle();
            View cell = rv.findViewHolderForAdapterPosition(i).itemView;
            assertTrue(((TextView) cell.findViewById(R.id.textViewProizvod)).getText().toString().startsWith("Proizvod: "));
            assertNotNull(((ImageView) cell.findViewById(R.id.imageViewSlika)).getDrawable());
        }
    }
}

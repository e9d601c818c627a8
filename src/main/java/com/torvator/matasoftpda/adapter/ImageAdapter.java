/*
 * Binds a list of ImageUrl items to RecyclerView rows. Each row is inflated from
 * activity_katalog_red and shows the getProizvod text. Glide loads getImageUrl into the row's
 * image view and shows no_photo while loading and on failure. The list is kept by reference, not
 * copied, so a caller that changes it must call one of the adapter's notify methods.
 */
package com.torvator.matasoftpda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.entity.ImageUrl;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private final Context ctx;
    private final List<ImageUrl> data;

    public ImageAdapter(Context ctx, List<ImageUrl> data) {
        this.ctx = ctx;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself;
        // passing parent still lets the layout's own layout params apply.
        return new ViewHolder(LayoutInflater.from(ctx).inflate(R.layout.activity_katalog_red, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ImageUrl imageUrl = data.get(position);
        holder.proizvod.setText(imageUrl.getProizvod());
        // Glide cancels any earlier load aimed at the same ImageView, so a recycled row never ends
        // up with a previous item's image.
        Glide.with(ctx).load(imageUrl.getImageUrl()).placeholder(R.drawable.no_photo).error(R.drawable.no_photo).into(holder.slika);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the two child views once per inflated row, so binding does not search the layout
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView slika;
        final TextView proizvod;

        ViewHolder(View view) {
            super(view);
            slika = view.findViewById(R.id.imageViewSlika);
            proizvod = view.findViewById(R.id.textViewProizvod);
        }
    }
}

/*
 * Pairs an imageUrl string with a proizvod string. The fields are package-private, so code in this
 * package can read them without going through the accessors.
 */
package com.torvator.matasoftpda.entity;

public class ImageUrl {
    String imageUrl;
    String proizvod;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getProizvod() {
        return proizvod;
    }

    public void setProizvod(String proizvod) {
        this.proizvod = proizvod;
    }
}

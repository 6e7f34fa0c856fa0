/*
 * Plain holder pairing an image title with an image URL, reachable through getter and setter pairs
 * or the public fields directly.
 */
package br.com.lornenex.maxxapp;

public class DataAdapter {

    public String ImageTitle;
    public String ImageURL;

    public String getImageUrl() {

        return ImageURL;
    }

    public void setImageUrl(String ImagUrl) {

        ImageURL = ImagUrl;
    }

    public String getImageTitle() {

        return ImageTitle;
    }

    public void setImageTitle(String imagetitle) {

        ImageTitle = imagetitle;
    }
}

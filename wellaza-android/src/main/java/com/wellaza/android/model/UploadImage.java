package com.wellaza.android.model;

/**
 * A photo picked for upload: its local file path and its description. The path "take_photo" marks
 * the placeholder cell that opens the camera.
 */
public class UploadImage {
    public String path;
    public String description;

    public UploadImage(String path) {
        this(path, "");
    }

    public UploadImage(String path, String description) {
        this.path = path;
        this.description = description;
    }
}

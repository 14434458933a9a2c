// Stand-in for PictureSelector v2 (com.luck.picture.lib): hands picking to the system's picker or camera intent and reads the result back as LocalMedia.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    static Context appContext;
    /** The model of the last request; the system picker's result carries no options, so they are read from here. */
    static PictureSelectionModel lastRequest;

    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    /** Reads the picked items from a picker/camera result: their files, and compressed copies when compress was asked. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) return result;
        List<String> paths = new ArrayList<>();
        // The library reads back the list its own picker activity put in the intent, but this stub
        // takes the system picker's clip data, data uri or camera thumbnail bitmap, and copies
        // content uris into cache files.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) addPath(paths, clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            addPath(paths, data.getData());
        } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            File file = newCacheFile("camera", ".jpg");
            if (file != null && save((Bitmap) data.getExtras().get("data"), file, 100)) paths.add(file.getAbsolutePath());
        }
        PictureSelectionModel request = lastRequest;
        // The system picker cannot cap the count, so items past maxSelectNum are dropped here.
        int max = request != null ? request.maxSelectNum : Integer.MAX_VALUE;
        for (int i = 0; i < paths.size() && result.size() < max; i++) {
            LocalMedia media = new LocalMedia(paths.get(i));
            if (request != null && request.compress) media.setCompressPath(compress(paths.get(i)));
            result.add(media);
        }
        return result;
    }

    private static void addPath(List<String> paths, Uri uri) {
        if (uri == null) return;
        if ("file".equals(uri.getScheme())) {
            paths.add(uri.getPath());
            return;
        }
        File file = newCacheFile("picture", ".jpg");
        if (file == null) return;
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) return;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            paths.add(file.getAbsolutePath());
        } catch (Exception e) {
            file.delete();
        }
    }

    /** Scales the image down to at most 1280 px on its longer side and writes it as JPEG; null if it cannot be decoded. */
    private static String compress(String path) {
        // This is a plain downscale to JPEG, not the library's own compression step.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > 1280) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        File file = newCacheFile("compress", ".jpg");
        if (bitmap == null || file == null || !save(bitmap, file, 80)) return null;
        return file.getAbsolutePath();
    }

    private static boolean save(Bitmap bitmap, File file, int quality) {
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            return false;
        }
    }

    private static File newCacheFile(String prefix, String suffix) {
        if (appContext == null) return null;
        try {
            return File.createTempFile(prefix + "_", suffix, appContext.getCacheDir());
        } catch (Exception e) {
            return null;
        }
    }
}

// Stand-in for the photo picker's PictureSelector: hands on to Android's pick/capture intents and turns their answer into files.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** obtainMultipleResult gets only the intent: the context and the last request are kept here. */
    private static Context appContext;
    private static PictureSelectionModel lastRequest;

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    void startForResult(Intent intent, int requestCode, PictureSelectionModel request) {
        lastRequest = request;
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        // The library opens its own preview screens for these three calls; this stub instead hands
        // the file to whatever app answers ACTION_VIEW for the given MIME pattern.
        view(medias.get(position).getPath(), "image/*");
    }

    public void externalPictureVideo(String path) {
        view(path, "video/*");
    }

    public void externalPictureAudio(String path) {
        view(path, "audio/*");
    }

    private void view(String path, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), type);
        activity.startActivity(intent);
    }

    /**
     * The selection after a pick or capture answer: what the request was handed in selectionMedia, then the
     * new picks up to maxSelectNum in all. Each returned URI (clip data or data) is copied to a
     * file in the cache dir, a camera thumbnail (extra "data") is written there as a JPEG.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // In the library, the picker puts its chosen LocalMedia list into the result intent and
        // this method reads that list back. This stub reads no such list: it builds one itself
        // from the system intent's URIs or its camera thumbnail, copying each into the cache dir.
        if (data == null || lastRequest == null) {
            return new ArrayList<LocalMedia>();
        }
        List<LocalMedia> result = new ArrayList<LocalMedia>(lastRequest.selectionMedia);
        int room = lastRequest.getMaxSelectNum() - result.size();
        File dir = new File(appContext.getCacheDir(), "picture");
        dir.mkdirs();
        List<Uri> uris = new ArrayList<Uri>();
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount() && i < room; i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        if (clip == null && data.getData() != null && room > 0) {
            uris.add(data.getData());
        }
        try {
            for (Uri uri : uris) {
                String mime = "file".equals(uri.getScheme()) ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        MimeTypeMap.getFileExtensionFromUrl(uri.toString())) : appContext.getContentResolver().getType(uri);
                mime = mime == null ? "image/jpeg" : mime;
                String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
                File file = File.createTempFile("IMG_", "." + (ext == null ? "jpg" : ext), dir);
                InputStream in = "file".equals(uri.getScheme())
                        ? new FileInputStream(uri.getPath()) : appContext.getContentResolver().openInputStream(uri);
                OutputStream out = new FileOutputStream(file);
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
                in.close();
                out.close();
                result.add(compress(new LocalMedia(file.getPath(), mime), dir));
            }
            if (uris.isEmpty() && room > 0 && data.getParcelableExtra("data") instanceof Bitmap) {
                File file = File.createTempFile("IMG_", ".jpg", dir);
                OutputStream out = new FileOutputStream(file);
                ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                result.add(compress(new LocalMedia(file.getPath(), "image/jpeg"), dir));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * With compress asked for, an image gets a JPEG copy of at most 1600 px a side at the asked
     * quality; what can't be decoded is its own compressed copy.
     */
    private static LocalMedia compress(LocalMedia media, File dir) throws IOException {
        if (!lastRequest.compress) {
            return media;
        }
        media.setCompressPath(media.getPath());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(media.getPath(), options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1600) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = media.getMimeType().startsWith("image") ? BitmapFactory.decodeFile(media.getPath(), options) : null;
        if (bitmap != null) {
            File file = File.createTempFile("CMP_", ".jpg", dir);
            OutputStream out = new FileOutputStream(file);
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, lastRequest.quality, out);
            out.close();
            if (written && file.length() > 0) {
                media.setCompressPath(file.getPath());
            }
        }
        return media;
    }
}

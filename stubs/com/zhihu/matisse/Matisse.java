/*
 * Replaces Matisse (the library is not served here), written from the app's calls:
 * Matisse.from(fragment).choose(types)...forResult(code) opens the system image picker
 * (ACTION_GET_CONTENT, several images when more than one may be chosen), and obtainPathResult
 * reads the picked images back as file paths: content the picker hands over is copied into the
 * app's cache folder. At most maxSelectable paths are returned.
 */
package com.zhihu.matisse;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    private static Context sAppContext;
    private static int sMaxSelectable = 1;
    private final Fragment mFragment;

    private Matisse(Fragment fragment) {
        mFragment = fragment;
        sAppContext = fragment.requireContext().getApplicationContext();
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(mimeTypes);
    }

    /** The picked images as file paths, or an empty list when there are none. */
    public static List<String> obtainPathResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            if (paths.size() >= sMaxSelectable) break;
            String path = toPath(uri, paths.size());
            if (path != null) paths.add(path);
        }
        return paths;
    }

    private static String toPath(Uri uri, int index) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(sAppContext.getCacheDir(), "matisse");
        File file = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
        dir.mkdirs();
        try (InputStream in = sAppContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final class SelectionCreator {

        private final Set<MimeType> mMimeTypes;
        private int mMaxSelectable = 1;

        SelectionCreator(Set<MimeType> mimeTypes) {
            mMimeTypes = mimeTypes;
        }

        /** The system picker has its own look; the theme is kept for the caller's sake only. */
        public SelectionCreator theme(int themeId) {
            return this;
        }

        /** The system picker shows no selection numbers. */
        public SelectionCreator countable(boolean countable) {
            return this;
        }

        public SelectionCreator maxSelectable(int maxSelectable) {
            mMaxSelectable = maxSelectable;
            return this;
        }

        public SelectionCreator imageEngine(GlideEngine engine) {
            return this;
        }

        public void forResult(int requestCode) {
            sMaxSelectable = mMaxSelectable;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            String[] types = new String[mMimeTypes.size()];
            int i = 0;
            for (MimeType type : mMimeTypes) {
                types[i++] = type.mMimeTypeName;
            }
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxSelectable > 1);
            mFragment.startActivityForResult(intent, requestCode);
        }
    }
}

/*
 * Starts the camera app to take a picture into the given URI, for a result.
 */
package com.tortavo.framework.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

public final class PhotoUtils {

    public static void takePicture(Activity activity, Uri imageUri, int requestCode) {
        activity.startActivityForResult(getCameraIntent(imageUri), requestCode);
    }

    /**
     * The result goes to the fragment's onActivityResult with this requestCode.
     */
    public static void takePicture(Fragment fragment, Uri imageUri, int requestCode) {
        fragment.startActivityForResult(getCameraIntent(imageUri), requestCode);
    }

    private static Intent getCameraIntent(Uri imageUri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full picture to this URI instead of returning it in the
        // result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Lets the camera app open a content URI to write the picture.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }
}

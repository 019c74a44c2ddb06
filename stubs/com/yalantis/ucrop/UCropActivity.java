/*
 * Replacement for uCrop's crop screen, which no registry serves here. It keeps the whole picture:
 * it reads the input image, scales it down to the maximum bitmap size, writes it as JPEG at the
 * given quality to the output file, and answers RESULT_OK with the output Uri.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        int maxSize = intent.getIntExtra(UCrop.EXTRA_MAX_BITMAP_SIZE, 0);
        try (InputStream in = getContentResolver().openInputStream(input);
             OutputStream out = getContentResolver().openOutputStream(output)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (maxSize > 0 && longest > maxSize) {
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * maxSize / longest,
                        bitmap.getHeight() * maxSize / longest, true);
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, intent.getIntExtra(UCrop.EXTRA_COMPRESSION_QUALITY, 90), out);
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}

/*
 * Shows a two-item chooser, launches the camera or gallery through the host activity, then turns
 * the returned Intent into a JPEG in the cache directory. The host activity must forward its
 * onActivityResult to this fragment, through the four-argument form if the dialog is already gone.
 * Only then does the listener receive the saved file's path.
 */
package com.alvalix.shaadiswipe.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.alvalix.shaadiswipe.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user take a photo or pick one from the gallery. The camera or gallery answers the host
 * activity (request codes 100 and 101), which hands the result back here; the photo is then saved
 * as a local file and its path goes to the listener.
 */
public class ImageDialogFragment extends DialogFragment {
    /**
     * The host activity must recognise these codes to route results back here.
     */
    public static final int REQUEST_CODE_CAMERA = 100;
    public static final int REQUEST_CODE_GALLERY = 101;

    /**
     * Created in onCreateDialog and replaced by the four-argument onActivityResult; while it is
     * null, results are ignored.
     */
    public ImageSystemUtility imageSystemUtility;
    private ImageDialogFragmentListner listener;

    public interface ImageDialogFragmentListner {
        void onImageChoosen(String imagePath);
    }

    public static ImageDialogFragment newInstance(ImageDialogFragmentListner listener) {
        ImageDialogFragment fragment = new ImageDialogFragment();
        // The listener is held only in this field. When it is null, onActivityResult drops every
        // result.
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        imageSystemUtility = new ImageSystemUtility(getActivity());
        // Item order matters: the click handler treats index 0 as the camera and any other index
        // as the gallery.
        String[] sources = {getString(R.string.txt_camera), getString(R.string.txt_gallery)};
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.txt_choose_photo)
                .setItems(sources, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // The request is started on the activity, not the fragment, so the
                            // result arrives at the activity's onActivityResult.
                            getActivity().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAMERA);
                        } else {
                            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                            // Limits the picker to content of any image type.
                            pick.setType("image/*");
                            getActivity().startActivityForResult(pick, REQUEST_CODE_GALLERY);
                        }
                    }
                })
                .create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result, a missing Intent, or a missing utility or listener all end
        // the call without notice. requestCode is not checked; saveResult tells camera and gallery
        // apart by what the Intent carries.
        if (resultCode != Activity.RESULT_OK || data == null || imageSystemUtility == null || listener == null) {
            return;
        }
        // Null means nothing could be saved, and the listener is then not called.
        String path = imageSystemUtility.saveResult(data);
        if (path != null) {
            listener.onImageChoosen(path);
        }
    }

    /**
     * For a result that arrives after the dialog that asked for it is gone.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        // A fresh utility is built from the given activity, because onCreateDialog may not have
        // run on this instance.
        imageSystemUtility = new ImageSystemUtility(activity);
        onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Saves a camera or gallery result as a JPEG file in the app's cache.
     */
    public static class ImageSystemUtility {
        private final Activity activity;

        ImageSystemUtility(Activity activity) {
            this.activity = activity;
        }

        String saveResult(Intent data) {
            // The millisecond timestamp names each file; two saves in the same millisecond would
            // write to the same file.
            File file = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                Uri uri = data.getData();
                // A gallery pick returns a content URI, which is copied byte for byte.
                if (uri != null) {
                    try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                        // The copy runs in 8 KB chunks until read returns -1 at end of stream.
                        byte[] buffer = new byte[8192];
                        for (int read; (read = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, read);
                        }
                    }
                } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                    ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                } else {
                    // Neither a URI nor a bitmap means there is nothing to save. The
                    // try-with-resources still closes the output stream on this return.
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Any read or write error yields null, just as having no image does.
                return null;
            }
            return file.getAbsolutePath();
        }
    }
}

/*
 * Shows a QR code with a head image and a name in a dialog, and lets the user save the code as a
 * PNG. setInfo builds the code bitmap from the code string, passing a logo bitmap to CodeCreator,
 * and shows it. It also sets a dismiss listener that recycles both bitmaps and cancels a save. The
 * save button hands a copy of the code bitmap to SaveImageTask, which writes it under DCIM/Camera
 * in the background, then registers the file with the media store and shows a toast. setInfo must
 * run before save is tapped.
 */
package com.manage.lib.dialog.view;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.manage.lib.R;
import com.manage.lib.base.BaseView;
import com.manage.lib.base.CustomDialog;
import com.manage.lib.manager.zxing.encode.CodeCreator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class MyCodeView extends BaseView {

    private ImageView mCodeImage;
    private SimpleDraweeView mImageHead;
    private TextView mCodeName;

    private CustomDialog mCustomDialog;

    /**
     * Both bitmaps are created in setInfo and are recycled and set to null by the dismiss listener
     * set there.
     */
    private Bitmap mBitmapLogo;
    private Bitmap mBitmapCode;
    /**
     * Only the most recently started task is kept, so if save is tapped twice, dismissal cancels
     * only the newer task.
     */
    private SaveImageTask mSaveImageTask;

    public MyCodeView(@NonNull Context context) {
        super(context);
    }

    public MyCodeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCodeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.view_my_code;
    }

    @Override
    protected void initView(View view) {
        mCodeName = view.findViewById(R.id.code_name);
        mImageHead = view.findViewById(R.id.image_head);
        mCodeImage = view.findViewById(R.id.image_code);

    }

    @Override
    protected void initEvent(View view) {
        // The null check lets close be tapped even before setInfo has stored the dialog.
        view.findViewById(R.id.close).setOnClickListener(v -> {
            if(mCustomDialog != null){
                mCustomDialog.dismiss();
            }
        });

        view.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is made on each tap, because an AsyncTask instance can be executed
                // only once.
                mSaveImageTask = new SaveImageTask();
                // A copy, as closing the dialog recycles mBitmapCode while the save may still run.
                mSaveImageTask.execute(mBitmapCode.copy(mBitmapCode.getConfig(), false));
            }
        });
    }



    /**
     * customDialog must be non-null, because the dismiss listener is set on it without a check.
     * The dialog can hold only one such listener, so this one replaces any set earlier.
     */
    public void setInfo(CustomDialog customDialog, String header, String codeName, String code){
        mCustomDialog = customDialog;
        mImageHead.setImageURI(header);
        mCodeName.setText(codeName);

        mBitmapLogo = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        // Asks for a 400 by 400 pixel code for the given string, with the logo bitmap passed
        // along.
        mBitmapCode = CodeCreator.createQRCode(code, 400, 400, mBitmapLogo);
        mCodeImage.setImageBitmap(mBitmapCode);

        // Release bitmaps and stop a pending save once the dialog closes
        mCustomDialog.setOnDismissListener(dialog -> {
            // Setting the fields to null after recycling makes a second run of this listener do
            // nothing.
            if (mBitmapCode != null && !mBitmapCode.isRecycled()) {
                mBitmapCode.recycle();
                mBitmapCode = null;
            }

            if (mBitmapLogo != null && !mBitmapLogo.isRecycled()) {
                mBitmapLogo.recycle();
                mBitmapLogo = null;
            }

            if (mSaveImageTask != null) {
                // cancel(true) may interrupt doInBackground, and a cancelled task gets onCancelled
                // instead of onPostExecute, so no toast appears.
                mSaveImageTask.cancel(true);
            }

        });

    }

    /**
     * Takes one bitmap and reports success as a Boolean. newImagePath is set in the background and
     * read in onPostExecute, which runs after doInBackground returns.
     */
    private final class SaveImageTask extends AsyncTask<Bitmap,Void,Boolean> {
        String newImagePath;
        @Override
        protected Boolean doInBackground(Bitmap... params) {
            Bitmap bitmap = params[0];
            // The name ends with the current time in milliseconds, so a value of 12345 gives
            // QrCode12345.png. Two saves get the same name only if they start in the same
            // millisecond.
            newImagePath = Environment.getExternalStorageDirectory()+
                    File.separator+Environment.DIRECTORY_DCIM+
                    File.separator+"Camera"+File.separator+
                    "QrCode"+new Date().getTime()+".png";
            File file = new File(newImagePath);
            if (file.exists()) {
                file.delete();
            }
            // try-with-resources closes the stream on every path. PNG is lossless, so compress
            // ignores the quality value 90.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                // The result comes from compress itself, so a false from the encoder counts as
                // failure even when nothing throws.
                return saved;

            } catch (FileNotFoundException e1) {
                // A missing Camera folder or no write access ends up here as
                // FileNotFoundException.
                e1.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // aBoolean is never null, because every path in doInBackground returns true or false.
            if (aBoolean) {
                // The file is added to the gallery only after a successful write.
                ablumUpdate(mContext, newImagePath);
                showToast("保存成功");
            } else {
                showToast("保存失败");
            }
        }
    }

    // Registers the saved image with the media store so it shows up in the gallery
    public void ablumUpdate(final Context context, final String newImagePath) {
        if (TextUtils.isEmpty(newImagePath) || context == null) return;
        final File file = new File(newImagePath);
        // A missing or zero-length file is skipped, so no empty entry is added to the media store.
        if (file.exists() && file.length() != 0) {
            final ContentValues values = new ContentValues(2);
            final String extensionName = getExtensionName(newImagePath);
            // The MIME type comes from the extension: /x/QrCode12345.png gives image/png, and a
            // path with no extension falls back to image/jpeg.
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + (TextUtils.isEmpty(extensionName) ? "jpeg" : extensionName));
            // The DATA column gets the absolute path, so the new entry points at the file just
            // written.
            values.put(MediaStore.Images.Media.DATA, newImagePath);
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    public String getExtensionName(final String filename) {
        if (filename != null && filename.length() > 0) {
            final int dot = filename.lastIndexOf('.');
            // Returns the text after the last dot, or an empty string when there is no dot or the
            // dot is the last character: a.png gives png, and a. gives an empty string.
            if (dot > -1 && dot < (filename.length() - 1)) {
                return filename.substring(dot + 1);
            }
        }
        return "";
    }
}

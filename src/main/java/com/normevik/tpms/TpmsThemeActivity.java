/*
 * Lists a device's saved themes in a two-column grid with an add tile at the end, and builds a
 * custom theme from a camera shot or a gallery pick. Tapping a saved theme stores its id in SP as
 * the device's default, and tapping the add tile opens the photo dialog. A camera or gallery
 * result goes to a crop activity that writes a cache file. MyHandler then decodes that file off
 * the main thread and passes it to copy, which scales it and saves it under the app's files
 * directory. copy then posts COPY_SUCCESS, so the handler saves the row, makes it the default and
 * refreshes the grid.
 */
package com.normevik.tpms;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normevik.greendaolib.bean.TpmsThemeData;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.BaseLanguageActivity;
import com.normevik.modulebase.dialog.OpenPhotoDialog;
import com.normevik.modulebase.permission.CheckCameraPermissionUtils;
import com.normevik.modulebase.utils.FileProvider7;
import com.normevik.modulebase.utils.PhotoUtils;
import com.normevik.modulebase.utils.SP;
import com.normevik.tpms.Adapter.ThemeAdapter;
import com.normevik.tpms.utils.TpmsThemeUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * @Des 自定义主题
 */
public class TpmsThemeActivity extends BaseLanguageActivity {

    /**
     * Read from the "device_id" extra (0 if absent); it is part of the SP default-theme key and
     * the last folder of url.
     */
    private long mDevicerId;
    private int mCid;
    private RecyclerView theme_rv;
    private List<TpmsThemeData> tpmsThemeDatas;
    private ThemeAdapter themeAdapter;
    private String workingPath;
    private String mImagePath;
    private Uri photoOutputUri;
    private MyHandler myHandler;
    OpenPhotoDialog mOpenPhotoDialog;
    private String mPhotoOtherlocal = "";
    /**
     * Request codes for the three started activities; CROP_RETURN is also reused as the handler
     * message that starts the file work.
     */
    private final int CAMERA_RETURN = 2;
    private final int PHOTO_RETURN = 3;
    private final int CROP_RETURN = 4;


    private final int COPY_SUCCESS = 5;

    /**
     * Folder files/tpms/<device id>, set the first time the dialog opens or a result arrives; copy
     * writes the scaled image inside it.
     */
    private String url = "";
    /**
     * File name with a leading separator, set when a crop finishes; copy writes url + mypath and
     * COPY_SUCCESS stores the same string as the image path.
     */
    String mypath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpms_activity_theme);
        theme_rv = (RecyclerView) findViewById(R.id.theme_rv);
        theme_rv.setLayoutManager(new GridLayoutManager(this, 2));

        //修改标题栏
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back));
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
        TextView textView = findViewById(R.id.toolbar_title);
        textView.setText(R.string.smart_tpms_theme_setting);

        initdata();

    }

    private void initdata() {
        mDevicerId = getIntent().getLongExtra("device_id", 0);
        mCid = getIntent().getIntExtra("deviceType", 0);
        // Saved themes for this device come from the database, and the add tile is appended after
        // them so it is always the last cell.
        tpmsThemeDatas = DBHelper.getInstance().getDbTpmsTHemeHeleper().getTheme(mDevicerId);

        // The null id is what marks this entry as the add tile: the click listener opens the photo
        // dialog for it instead of selecting it.
        TpmsThemeData data = new TpmsThemeData();
        data.setImgId(R.drawable.add_black);
        data.setId(null);
        tpmsThemeDatas.add(data);

        // The adapter is built once, with the selected id read from SP under the device id +
        // DEFAULTThEME key; later calls only refresh it.
        if (themeAdapter == null) {
            themeAdapter = new ThemeAdapter(this, tpmsThemeDatas, SP.getInstance().getInt(mDevicerId + TpmsThemeUtils.DEFAULTThEME), new ThemeAdapter.OnItemClickListener() {
                @Override
                public void onIthem(TpmsThemeData data) {
                    if (data.getId() != null) {
                        SP.getInstance().setInt(mDevicerId + TpmsThemeUtils.DEFAULTThEME, data.getId().intValue());
                    } else {
                        showOpenPhotoDialog();
                    }
                }
            });
            theme_rv.setAdapter(themeAdapter);
        } else {
            themeAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Points mImagePath at theme.jpg in the external cache folder, which is both the camera output
     * and the crop output; workingPath is left unchanged when there is no external cache dir.
     */
    private void creatFile() {
        File file = getExternalCacheDir();
        if (file != null) {
            workingPath = file.getAbsolutePath() + File.separator;
        }
        mImagePath = workingPath + "theme.jpg";
    }


    /**
     * The first call sets up the paths, handler, FileProvider Uri and dialog, and later calls
     * reuse them. Each call deletes any old theme.jpg, so the decode after a crop sees only a new
     * file.
     */
    private void showOpenPhotoDialog() {
        if (mOpenPhotoDialog == null) {
            url = getFilesDir().getPath() + File.separator + "tpms" + File.separator + mDevicerId;
            creatFile();
            myHandler = new MyHandler(this);
            photoOutputUri = FileProvider7.getUriForFile(this, new File(mImagePath));
            mOpenPhotoDialog = new OpenPhotoDialog(this, new OpenPhotoListener());
        }
        mOpenPhotoDialog.show();
        File file = new File(mImagePath);
        if (file.exists()) {
            file.delete();
        }
    }


    /**
     * Every button closes the dialog: gallery starts the picker right away, while camera goes
     * through the permission check first.
     */
    private class OpenPhotoListener implements OpenPhotoDialog.DialogListener {
        @Override
        public void onCancelListener(View v) {
            mOpenPhotoDialog.dismiss();
        }

        @Override
        public void onOpenPhotoListener(View v) {
            openPhoto();
            mOpenPhotoDialog.dismiss();
        }

        @Override
        public void onOpenCameraListener(View v) {
            initPermissions();
            mOpenPhotoDialog.dismiss();
        }
    }


    /**
     * Opens the camera at once if permission is already held, otherwise only from the grant
     * callback.
     */
    protected void initPermissions() {
        if (!CheckCameraPermissionUtils.checkPermissionIsOk(this)) {
            new CheckCameraPermissionUtils(this).checkPermissions(permissions -> onPermissionOk());
        } else {
            onPermissionOk();
        }
    }


    private void onPermissionOk() {
        openCamera();
        if (mOpenPhotoDialog != null) {
            mOpenPhotoDialog.dismiss();
        }
    }


    /**
     * The camera writes the full image to photoOutputUri, the FileProvider Uri of theme.jpg, which
     * is why read permission on it is granted.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoOutputUri);
        startActivityForResult(intent, CAMERA_RETURN);
    }


    private void openPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PHOTO_RETURN);
    }

    /**
     * PhotoUtils builds the crop intent that writes the result to mImagePath at the given width;
     * the result comes back as CROP_RETURN.
     */
    private void startPhotoZoom(Uri uri, int width) {
        startActivityForResult(PhotoUtils.startPhotoZoom(uri, mImagePath, width), CROP_RETURN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs when showOpenPhotoDialog has not run in this activity instance, so the paths
        // and handler are rebuilt before any result uses them.
        if (myHandler == null) {
            url = getFilesDir().getPath() + File.separator + "tpms" + File.separator + mDevicerId;
            creatFile();
            myHandler = new MyHandler(this);
            photoOutputUri = FileProvider7.getUriForFile(this, new File(mImagePath));
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_RETURN:
                    // Camera results are cropped from the file the camera wrote, and gallery
                    // results from the Uri it returned, both at width 560.
                    startPhotoZoom(photoOutputUri, 560);
                    break;
                case PHOTO_RETURN:
                    if (data != null) {
                        startPhotoZoom(data.getData(), 560);
                    }
                    break;
                case CROP_RETURN:
                    myHandler.sendEmptyMessage(CROP_RETURN);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created on the main thread, so its messages, including COPY_SUCCESS posted from copy's
     * worker thread, are handled there. handleMessage uses the activity's fields directly rather
     * than mActivity.
     */
    private class MyHandler extends Handler {
        private WeakReference mActivity;

        public MyHandler(TpmsThemeActivity activity) {
            mActivity = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case COPY_SUCCESS:
                    TpmsThemeData data = new TpmsThemeData();
                    // The device's custom theme keeps its row (a first one gets a new id), and it
                    // is selected as the default right away.
                    data.setId(tpmsThemeDatas.size() >= 8 ? tpmsThemeDatas.get(6).getId() : null);
                    data.setImgUrl(url + mypath);
                    data.setDeviceId(mDevicerId);
                    data.setCid(mCid);
                    DBHelper.getInstance().getDbTpmsTHemeHeleper().saveTheme(data);
                    SP.getInstance().setInt(mDevicerId + TpmsThemeUtils.DEFAULTThEME, data.getId().intValue());
                    // With the add tile last, six saved themes give size 7, so the new one goes in
                    // at 6, just before the add tile. Seven saved give size 8, so entry 6 is
                    // replaced. Below size 6 the list is left as it is, although the row is still
                    // saved.
                    if (tpmsThemeDatas.size() >= 8) {
                        tpmsThemeDatas.remove(6);
                        tpmsThemeDatas.add(6, data);
                    } else if (tpmsThemeDatas.size() >= 6) {
                        tpmsThemeDatas.add(6, data);
                    }
                    themeAdapter.notifyDataSetChanged();
                    break;
                case CROP_RETURN:
                    // A name from the current time in milliseconds gives each saved theme its own
                    // file.
                    mypath = File.separator + System.currentTimeMillis() + ".jpg";
                    // The decode runs on a worker thread. A null bitmap (no readable crop file)
                    // ends the work silently with no message, and copy then runs on another
                    // thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = BitmapFactory.decodeFile(mImagePath);
                            if (bitmap == null) {
                                return;
                            }
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    copy(mypath, bitmap);
                                }
                            }).start();
                        }
                    }).start();
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Returns without writing or posting COPY_SUCCESS unless external storage is mounted.
     */
    private void copy(String name, Bitmap mBitmap) {
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
            return;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int mbwidth = mBitmap.getWidth();
        int mbheight = mBitmap.getHeight();

        // Stretches to exactly 360x560 whatever the crop's aspect. For example, a 560x560 crop
        // gives scaleWidth 360/560 ≈ 0.643 and scaleHeight 1.0, so the image is narrowed to 360
        // wide.
        int width = 360;
        int height = 560;
        float scaleWidth = (float) width / mbwidth;
        float scaleHeight = (float) height / mbheight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mbwidth, mbheight, matrix, true);
        // The image is encoded as JPEG at quality 100 into memory first, so the file is written in
        // a single call.
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArray = baos.toByteArray();

        File file = new File(url);
        if (!file.exists()) {
            file.mkdirs();
        }
        FileOutputStream fos;
        try {
            file = new File(url + name);
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            try {
                fos.write(byteArray);
            } finally {
                fos.close();
            }
            // Posted only after the stream is closed. An IOException is only printed, so no row is
            // saved and the grid stays as it was.
            myHandler.sendEmptyMessage(COPY_SUCCESS);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

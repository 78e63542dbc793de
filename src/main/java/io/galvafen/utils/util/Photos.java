/*
 * Starts system activities for picking, capturing and cropping images, and checks or requests the
 * runtime permissions they need. Capture and crop targets are files whose parent folders are
 * created and which are turned into content URIs through FileProvider with the given authority.
 * These methods return the File at once, and the caller reads it when onActivityResult arrives
 * with the matching request code. cropPhoto accepts either the Uri a pick returns or the File a
 * capture wrote.
 */
package io.galvafen.utils.util;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * 选图、拍照、裁剪。结果在 onActivityResult / onRequestPermissionsResult 中按下面的请求码返回。
 * 拍照与裁剪的文件经 authority 对应的 FileProvider 交给其他应用。
 */
public class Photos {

    /** 选图所需存储权限 */
    private static final int REQUEST_PERMISSION_PICK = 111;
    /** 拍照所需相机与存储权限 */
    private static final int REQUEST_PERMISSION_CAMERA = 222;
    /** 选图结果，data 为图片 Uri */
    private static final int REQUEST_PICK_PHOTO = 333;
    /** 拍照结果，照片在 takePhoto 返回的文件中 */
    private static final int REQUEST_TAKE_PHOTO = 666;
    /** 裁剪结果，图片在 cropPhoto 返回的文件中 */
    private static final int REQUEST_CROP_PHOTO = 999;

    /**
     * Storage read and write, checked before picking.
     */
    private static final String[] PICK_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Camera plus storage write, checked before taking a photo.
     */
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * @return 已有权限时 true；否则发起请求（111）并返回 false
     */
    public static boolean checkAndRequestPermissionPick(Activity activity) {
        return checkAndRequest(activity, PICK_PERMISSIONS, REQUEST_PERMISSION_PICK);
    }

    /**
     * @return 已有权限时 true；否则发起请求（222）并返回 false
     */
    public static boolean checkAndRequestPermissionCamera(Activity activity) {
        return checkAndRequest(activity, CAMERA_PERMISSIONS, REQUEST_PERMISSION_CAMERA);
    }

    public static void pickPhoto(Activity activity) {
        activity.startActivityForResult(pickIntent(), REQUEST_PICK_PHOTO);
    }

    public static void pickPhoto(Fragment fragment) {
        fragment.startActivityForResult(pickIntent(), REQUEST_PICK_PHOTO);
    }

    /**
     * @param path 照片保存路径
     * @return 照片文件
     */
    public static File takePhoto(Activity activity, String authority, String path) {
        // The file is returned before the camera app has written it, so read it only when the 666
        // result arrives.
        File file = new File(path);
        activity.startActivityForResult(takeIntent(activity, authority, file), REQUEST_TAKE_PHOTO);
        return file;
    }

    public static File takePhoto(Fragment fragment, String authority, String path) {
        File file = new File(path);
        // requireContext throws if the fragment is not attached.
        fragment.startActivityForResult(takeIntent(fragment.requireContext(), authority, file), REQUEST_TAKE_PHOTO);
        return file;
    }

    /**
     * 裁成 size x size 的正方形
     *
     * @return 裁剪结果文件
     */
    public static File cropPhoto(Activity activity, String authority, Uri source, String outPath, int size) {
        File out = new File(outPath);
        // fileUri creates the output's parent folders before building its content URI.
        Uri outUri = fileUri(activity, authority, out);
        // Asks for a 1:1 crop scaled to size × size, e.g. 300 gives 300 × 300. With return-data
        // false, the JPEG is written to outUri instead of being returned as a Bitmap in the
        // result.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        // The output URI is also placed in ClipData so that this intent's grant flags reach it,
        // since grant flags cover the data and ClipData URIs but not extras.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outUri));
        // The read grant lets the cropper open the source, and the write grant lets it fill the
        // output.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP_PHOTO);
        return out;
    }

    public static File cropPhoto(Activity activity, String authority, File source, String outPath, int size) {
        // The source file is mapped through the same authority, so it must lie under a path that
        // provider exposes, or FileProvider throws IllegalArgumentException.
        return cropPhoto(activity, authority, fileUri(activity, authority, source), outPath, size);
    }

    private static boolean checkAndRequest(Activity activity, String[] permissions, int requestCode) {
        // At the first missing permission, the whole set is requested with the given code and
        // false is returned; true means every permission is already granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }

    private static Intent pickIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    private static Intent takeIntent(Context context, String authority, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the photo to this content URI, and the flags grant it access.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri(context, authority, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    private static Uri fileUri(Context context, String authority, File file) {
        // Parent folders are created so the other app can write into them; a path with no parent,
        // such as a bare file name, skips this step.
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return FileProvider.getUriForFile(context, authority, file);
    }
}

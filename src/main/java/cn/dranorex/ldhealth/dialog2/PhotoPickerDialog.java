/*
 * Bottom sheet that lets the user take a photo with the camera, pick one from the gallery, or
 * cancel. onCreate inflates the layout, finds the three buttons and routes their clicks to
 * onClick, which starts the chosen flow through Photos and then closes the sheet. For camera
 * shots, the file returned by Photos.takePhoto is kept so the host can read it back later through
 * getPhotoFile.
 */
package cn.dranorex.ldhealth.dialog2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import cn.dranorex.ldhealth.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.galvafen.library.Config;
import io.galvafen.utils.util.Photos;
import io.galvafen.utils.util.log.LoggerFactory;

import java.io.File;

/**
 * 选择图片
 */
@SuppressWarnings("ConstantConditions")
public class PhotoPickerDialog extends BottomSheetDialog implements View.OnClickListener {

    private Button takeButton;
    private Button pickButton;
    private Button cancelButton;
    private Activity activity = null;
    private Fragment fragment = null;
    private File photoFile = null;
    /**
     * Content provider authority taken from the constructor and handed to Photos.takePhoto for the
     * camera output file.
     */
    private String authority = "";

    public PhotoPickerDialog(Activity act, String auth) {
        super(act);
        LoggerFactory.getLogger(PhotoPickerDialog.class.getSimpleName());
        activity = act;
        authority = auth;
    }

    @SuppressWarnings("ConstantConditions")
    private void initListener() {
        takeButton.setOnClickListener(this);
        pickButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void initView() {
        takeButton = (Button) findViewById(R.id.btn_take);
        pickButton = (Button) findViewById(R.id.btn_pick);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        // 在这里给BottomSheetDialog设置背景色
        FrameLayout bottomSheet = (FrameLayout) this.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED); // 设置全屏展开
            bottomSheet.setBackgroundResource(R.color.transparent);// 设置透明背景
        }
    }

    private void initData() {
    }

    public File getPhotoFile() {
        return photoFile;
    }

    /**
     * 从相簿中选择照片
     */
    @SuppressWarnings("ConstantConditions")
    public void pickPhoto() {
        // Returns early when the permission is not granted yet, and nothing here retries, so the
        // user has to tap again after granting it. Note that the check always uses activity.
        if (!Photos.checkAndRequestPermissionPick(activity)) {
            return;
        }
        if (activity != null) {
            Photos.pickPhoto(activity);
        }
        if (fragment != null) {
            Photos.pickPhoto(fragment);
        }
    }

    /**
     * 调用系统拍照，使用构造时传入的内容提供者authority
     */
    @SuppressWarnings("ConstantConditions")
    public void takePhoto() {
        //动态申请相机权限
        if (!Photos.checkAndRequestPermissionCamera(activity)) {
            return;
        }
        if (activity != null) {
            // Names the file after the current millisecond timestamp inside the configured image
            // directory, so each shot gets its own file. photoFile keeps it for getPhotoFile.
            photoFile = Photos.takePhoto(activity, authority, Config.getImagePath().getPath() + File.separator + System.currentTimeMillis());
        }
        if (fragment != null) {
            photoFile = Photos.takePhoto(fragment, authority, Config.getImagePath().getPath() + File.separator + System.currentTimeMillis());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_take:
                takePhoto();
                break;
            case R.id.btn_pick:
                pickPhoto();
                break;
            case R.id.btn_cancel:
                cancel();
                break;
            default:
                break;
        }
        // Runs for every button, including after cancel(), so the sheet always closes once a
        // choice is made.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initListener or the buttons would still be null.
        setContentView(R.layout.dialog_photo_picker);
        initView();
        initListener();
        initData();
    }
}

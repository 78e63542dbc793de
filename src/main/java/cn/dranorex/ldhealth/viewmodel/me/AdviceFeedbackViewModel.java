/*
 * Drives the advice-feedback screen: a title bar with back and submit actions, two text inputs and
 * a horizontal row of picture slots. The slot list starts with a "+" placeholder, and tapping it
 * opens the system image picker through the host activity. addImage takes a chosen URI, resolves
 * it to a file path through the static helpers and appends a slot. On submit, the inputs are
 * checked, the slot paths after the placeholder become File objects, and uploadFeedback sends
 * everything through LDUser, closing the screen on success.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.SomeItem;
import cn.dranorex.ldhealth.databinding.EditTextRecyclerBinding;
import cn.dranorex.ldhealth.databinding.FourLayoutBinding;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import com.bumptech.glide.Glide;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdviceFeedbackViewModel extends BaseViewModel<ActivityInterface<EditTextRecyclerBinding>> {
    /**
     * Backing list shared by reference with pictureAdapter, since the adapter keeps the list it is
     * given; index 0 holds the "+" placeholder item created in initViews.
     */
    private List<SomeItem> pictures;
    private PictureAdapter pictureAdapter;
    private List<File> attachments;
    /**
     * Built by submit from the picture paths and read by uploadFeedback; it is null when only the
     * placeholder is present.
     */
    private List<File> selectedFiles;
    
    @Override
    public int getItemLayoutId() {
        return R.layout.activity_advice_feedback;
    }

    @Override
    public void onViewAttached(View view) {
        this.initViews();
    }

    /**
     * Adapter over the picture slots; the list passed in is mutated directly by addImage and by
     * the delete button, so every change must be followed by a notify call.
     */
    public class PictureAdapter extends RecyclerView.Adapter<AdviceFeedbackViewModel.PictureAdapter.PictureViewHolder> {
        private List<SomeItem> items;

        public PictureAdapter(List<SomeItem> items) {
            this.items = items;
        }

        /**
         * Real pictures are loaded by path with Glide and show a delete icon, while the "+"
         * placeholder shows neither and instead opens the picker when tapped. Both click listeners
         * capture the position this slot had at bind time.
         */
        public void onBindViewHolder(PictureViewHolder holder, final int position) {
            if (!("+").equals(items.get(position).path)) {
                Glide.with(getContext()).load(items.get(position).path).into(holder.pictureView);
            }
            holder.deleteView.setVisibility(("+").equals(items.get(position).path) ? View.GONE : View.VISIBLE);
            holder.pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (("+").equals(items.get(position).path)) {
                        // A size of four means the placeholder plus three pictures, so picking is
                        // refused and a limit toast is shown instead.
                        if (items.size() == 4) {
                            ToastHelper.showMessage(getContext(), "最多只能上传三张图片");
                        } else {
                            // Request code 2 is used with the host activity, so the picked image
                            // arrives in that activity's result callback, not in this adapter.
                            getView().getActivity().startActivityForResult(createPickImageIntent(new Intent()), 2);
                        }
                    }
                }
            });

            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by the bound position; notifyDataSetChanged then rebinds every
                    // visible slot, which refreshes the positions captured by the click listeners.
                    items.remove(position);
                    notifyDataSetChanged();
                }
            });
        }

        public AdviceFeedbackViewModel.PictureAdapter.PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_picture, parent, false);
            return new AdviceFeedbackViewModel.PictureAdapter.PictureViewHolder(view);
        }

        public int getItemCount() {
            return items.size();
        }

        public class PictureViewHolder extends RecyclerView.ViewHolder {
            public final ImageView pictureView;
            public final ImageView deleteView;

            public PictureViewHolder(View view) {
                super(view);
                this.pictureView = (ImageView)view.findViewById(R.id.iv_picture);
                this.deleteView = (ImageView)view.findViewById(R.id.iv_delete);
            }
        }
    }

    /**
     * The picture is appended after the existing slots, so the placeholder stays at index 0. The
     * path is null when getPathFromUri does not recognise the URI form, and submit skips such
     * items.
     */
    public void addImage(Uri uri) {
        String imgPath = getPathFromUri(getContext(), uri);
        SomeItem picture = new SomeItem();
        picture.path = imgPath;
        this.pictureAdapter.items.add(picture);
        this.pictureAdapter.notifyDataSetChanged();
    }

    /**
     * Maps a content or file URI to a filesystem path. On KitKat and later, document URIs are
     * handled by provider authority; other content URIs are read through the _data column, file
     * URIs give their own path, and anything else returns null.
     */
    @SuppressLint("NewApi")
    public static String getPathFromUri(Context context, Uri uri) {
        boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            String[] split;
            if (isExternalStorageDocument(uri)) {
                // External storage document ids look like "primary:DCIM/a.jpg"; only the primary
                // volume is mapped, giving the external storage directory plus "/DCIM/a.jpg". Ids
                // for other volumes fall through to return null.
                split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                // Download document ids are parsed as a number and appended to the public
                // downloads URI before _data is read; a non-numeric id makes Long.valueOf throw
                // NumberFormatException.
                return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(DocumentsContract.getDocumentId(uri))), null, null);
            } else if (isMediaDocument(uri)) {
                // Media document ids have the form "image:42": the prefix picks the MediaStore
                // table and the number is matched against _id, so this example queries the images
                // table with _id=42.
                split = DocumentsContract.getDocumentId(uri).split(":");
                Uri contentUri = null;
                String type = split[0];
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else {
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }
        return null;
    }

    public static Intent createPickImageIntent(Intent intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent.setAction("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
        } else {
            intent = new Intent("android.intent.action.PICK", android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }
        return intent;
    }

    /**
     * Queries only the _data column and returns its value from the first row, or null when the
     * query yields no cursor or no rows. The finally block closes the cursor on every path,
     * including when getColumnIndexOrThrow throws because the column is absent.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = new String[]{"_data"};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndexOrThrow(column));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Stops at the first empty field and shows its toast. Otherwise it shows the loading dialog
     * and starts the upload, and both upload callbacks hide the dialog again.
     */
    private void submit() {
        if (getView().getBinding().firstInput.getText().toString().equals("")) {
            ToastHelper.showMessage(getContext(), getContext().getResources().getString(R.string.question_details_cannot_be_empty));
        } else if (getView().getBinding().secondInput.getText().toString().equals("")) {
            ToastHelper.showMessage(getContext(), getContext().getResources().getString(R.string.contact_information_cannot_be_empty));
        } else {
            LoadingHelper.showMaterLoading(getContext(), getContext().getResources().getString(R.string.requesting));
            // The first item is the "+" placeholder, so pictures start at index 1
            selectedFiles = null;
            if (pictureAdapter.items.size() > 1) {
                // With no pictures this is not reassigned, so selectedFiles stays null.
                selectedFiles = new ArrayList<>();
                for (int i = 1; i < pictureAdapter.items.size(); i++) {
                    // Items whose path could not be resolved are left out, so selectedFiles can
                    // end up empty but still non-null.
                    if (pictureAdapter.items.get(i).path != null) {
                        selectedFiles.add(new File((String) pictureAdapter.items.get(i).path));
                    }
                }
            }
            uploadFeedback();
        }
    }

    /**
     * Binds a three-part header: a back image that finishes the activity, the centred title text,
     * and a footer text whose click runs submit.
     */
    private void initTitleBar() {
        FourLayoutBinding binding = getView().getBinding().header;
        HeaderViewModel.Builder customBuilder = new HeaderViewModel.Builder();
        //添加header
        ImageViewModel.ImageViewModelBuilder headerBuilder = new ImageViewModel.ImageViewModelBuilder();
        headerBuilder.setWidth(R.dimen.dp_46);
        headerBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        headerBuilder.setImageResId(R.drawable.ic_back);
        headerBuilder.setBackground(R.drawable.ripple_default);
        headerBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().getActivity().finish();
            }
        });
        customBuilder.addHeaderModel(headerBuilder.build());
        //添加内容
        TextViewModel.TextViewModelBuilder contentBuilder = new TextViewModel.TextViewModelBuilder();
        contentBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        contentBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        contentBuilder.setGravity(Gravity.CENTER);
        contentBuilder.setText(getString(R.string.advice_feedback));
        contentBuilder.setTextColor(R.color.white);
        contentBuilder.setTextSize(R.dimen.font_18);
        customBuilder.addContentModel(contentBuilder.build());
        //添加footer
        TextViewModel.TextViewModelBuilder footerBuilder = new TextViewModel.TextViewModelBuilder();
        footerBuilder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        footerBuilder.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        footerBuilder.setGravity(Gravity.CENTER);
        footerBuilder.setText("提交");
        footerBuilder.setPaddingRight(R.dimen.dp_10);
        footerBuilder.setTextColor(R.color.white);
        footerBuilder.setTextSize(R.dimen.font_14);
        footerBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        customBuilder.addFooterModel(footerBuilder.build());
        //绑定
        ViewModelHelper.bind(binding, customBuilder.build());
    }


    /**
     * The "+" placeholder is the first item of the shared list, which submit's start at index 1
     * and the four-item picker limit both rely on; the list scrolls horizontally.
     */
    private void initViews() {
        initTitleBar();
        pictures = new ArrayList<>();
        SomeItem item = new SomeItem();
        item.path = "+";
        pictures.add(item);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        getView().getBinding().list.setLayoutManager(manager);
        pictureAdapter = new PictureAdapter(pictures);
        getView().getBinding().list.setAdapter(pictureAdapter);
    }

    private void uploadFeedback() {
        // Sends the second input as contact information and the first as question details, plus
        // both file lists. Success hides loading, shows a thank-you toast and closes the screen;
        // any error hides loading and shows the same unknown-host message whatever the error text
        // is.
        LDUser.sharedInstance().uploadAdviceFeedback(getView().getBinding().secondInput.getText().toString(), getView().getBinding().firstInput.getText().toString(), attachments,
                selectedFiles, new OkGoCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getContext(), getContext().getResources().getString(R.string.thank_you_for_your_support_and_feedback));
                        getView().getActivity().finish();
                    }

                    @Override
                    public void onError(String error) {
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getContext(), getContext().getResources().getString(R.string.ex_network_unknown_host));
                    }
                });
    }
}

/*
 * Builds a permission guide screen in one of two modes chosen by the constructor: background
 * running, with power-management and prevent-kill courses, or notifications. On attach, initData
 * detects the phone brand. For brands matched in the loader switches, it reads caption names from
 * a JSON asset and step images from that brand's asset folder, and pairs them by position into
 * SomeItem lists; any other brand is rewritten to BRAND_UNKNOW. initViews then builds the header
 * and binds the hint texts. It shows the courses in horizontal RecyclerViews, or a fallback, and
 * in notification mode on an unknown brand it can open the system notification settings. The
 * public getters expose texts, visibility and click listeners, and most of them branch on type or
 * brandType.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nortevex.ldlogic.Util.UtilOS;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.SomeItem;
import cn.dranorex.ldhealth.bean.gson.BackPermissionJson;
import cn.dranorex.ldhealth.databinding.FourLayoutBinding;
import cn.dranorex.ldhealth.databinding.SelfStartPermissionBinding;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The mode is fixed at construction, and almost every list and layout decision below branches on
 * it. brandType can be changed by the loaders before any view is bound, so later readers see the
 * rewritten value.
 */
public class SelfStartPermissionViewModel extends BaseViewModel<ActivityInterface<SelfStartPermissionBinding>>
{
    /**
     * Course entries shown in rvPowerManage; in notification mode this holds the notification
     * course instead. A new list is made by each initData, and it stays empty when the brand has
     * no course.
     */
    private List<SomeItem> items;
    /**
     * Filled by loadAssetImages when its type argument is 1; entry i is paired with
     * powerManageNames.get(i).
     */
    private List<Bitmap> powerManageBitmaps;
    private List<String> powerManageNames;
    /**
     * Set from UtilOS in initData and then possibly overwritten with BRAND_UNKNOW by a loader;
     * bindContent and the click listeners read this final value.
     */
    private int brandType;
    /**
     * Compared only against TYPE_BACK_PERMISSION, so any value other than that one takes the
     * notification branches everywhere.
     */
    private int type = TYPE_BACK_PERMISSION;
    public static int TYPE_BACK_PERMISSION = 0;
    public static int TYPE_NOTIFY_PERMISSION = 1;

    /**
     * Prevent-kill course entries for rvPreventKill; only background mode ever adds to this list.
     */
    private List<SomeItem> preventKillItems;
    private List<Bitmap> preventKillBitmaps;
    private List<String> preventKillNames;

    /**
     * type decides which asset folders and JSON file are read, and which header title, texts and
     * lists appear.
     */
    public SelfStartPermissionViewModel(int type)
    {
        this.type = type;
    }

    @Override
    public void onViewAttached(View view)
    {
        // Data has to load first, because bindContent hands items to the adapters and tests
        // brandType, which the loaders may already have reset.
        initData();
        initViews();
    }

    @Override
    public int getItemLayoutId()
    {
        return R.layout.activity_selft_start_permission;
    }

    private void initData()
    {
        brandType = UtilOS.getBrandType();
        // New lists on every attach, so attaching again rebuilds the courses instead of appending
        // duplicates.
        items = new ArrayList<>();
        preventKillItems = new ArrayList<>();
        // Picks the loader by mode; both loaders share the same brand switch and the same fallback
        // to BRAND_UNKNOW.
        if(type==TYPE_BACK_PERMISSION)
            loadBackgroundCourses();
        else
            loadNotifyCourses();
    }

    // brandType values come from UtilOS.getBrandType(); 0 means an unsupported brand
    private String getSelfStartHint()
    {
        String content = "";
        // Brand constants that share one guide fall through to a single string, as BRAND_HUA_WEI
        // and BRAND_HUA_WEI_HONOR do; an unmatched brand returns an empty string, so the hint
        // TextView ends up blank.
        switch (brandType)
        {
            case UtilOS.BRAND_HUA_WEI:
            case UtilOS.BRAND_HUA_WEI_HONOR:
                content = getContext().getResources().getString(R.string.detail_self_start_hint_about_huawei);
                break;
            case UtilOS.BRAND_XIAO_MI:
                content = getContext().getResources().getString(R.string.detail_self_start_hint_about_miui);
                break;
            case UtilOS.BRAND_OPPO:
                content = getContext().getResources().getString(R.string.detail_self_start_hint_about_oppo);
                break;
            case UtilOS.BRAND_VIVO:
                content = getContext().getResources().getString(R.string.detail_self_start_hint_about_vivo);
                break;
            case UtilOS.BRAND_MEI_ZU:
                content = getContext().getResources().getString(R.string.detail_self_start_hint_about_flyme);
                break;
            case UtilOS.BRAND_SMART:
                content = getContext().getResources().getString(R.string.detail_self_start_hint_about_smart);
                break;
            case UtilOS.BRAND_SUSANG:
                content = getContext().getResources().getString(R.string.detail_self_start_hint_about_susang);
                break;
            case UtilOS.BRAND_LE_SHI:
                content = getContext().getResources().getString(R.string.detail_self_start_hint_about_eui);
                break;
            default:
                content = "";
                break;
        }
        return content;
    }

    private String getPowerManageHint()
    {
        String content = "";
        // Same brand mapping as getSelfStartHint, but picking the power-management hint strings.
        switch (brandType)
        {
            case UtilOS.BRAND_HUA_WEI:
            case UtilOS.BRAND_HUA_WEI_HONOR:
                content = getContext().getResources().getString(R.string.detail_power_manage_hint_about_huawei);
                break;
            case UtilOS.BRAND_XIAO_MI:
                content = getContext().getResources().getString(R.string.detail_power_manage_hint_about_miui);
                break;
            case UtilOS.BRAND_OPPO:
                content = getContext().getResources().getString(R.string.detail_power_manage_hint_about_oppo);
                break;
            case UtilOS.BRAND_VIVO:
                content = getContext().getResources().getString(R.string.detail_power_manage_hint_about_vivo);
                break;
            case UtilOS.BRAND_MEI_ZU:
                content = getContext().getResources().getString(R.string.detail_power_manage_hint_about_flyme);
                break;
            case UtilOS.BRAND_SMART:
                content = getContext().getResources().getString(R.string.detail_power_manage_hint_about_smart);
                break;
            case UtilOS.BRAND_SUSANG:
                content = getContext().getResources().getString(R.string.detail_power_manage_hint_about_susang);
                break;
            case UtilOS.BRAND_LE_SHI:
                content = getContext().getResources().getString(R.string.detail_power_manage_hint_about_eui);
                break;
            default:
                content = "";
                break;
        }
        return content;
    }

    private void initViews()
    {
        initToolbar();
        bindContent();
    }

    private void bindContent()
    {
        // The raw Build.BRAND string is shown, so this label still names the manufacturer when
        // brandType is BRAND_UNKNOW.
        getView().getBinding().tvBrand.setText(Build.BRAND);
        // The resource string is appended directly after the brand text, with no separator added
        // here.
        getView().getBinding().tvSettingMethod.setText(Build.BRAND + getContext().getResources().getString(R.string.setting_method_));
        getView().getBinding().tvPowerManageHint.setText(getPowerManageHint());
        getView().getBinding().tvSelfStartHint.setText(getSelfStartHint());
        // BRAND_UNKNOW here also covers brands that the loaders rewrote because they have no
        // course assets.
        if (brandType == UtilOS.BRAND_UNKNOW)
        {
            if(type==TYPE_BACK_PERMISSION)
            {
                // In background mode an unknown brand gets the generic fallback layout in place of
                // the image courses.
                getView().getBinding().otherBrandLayout.setVisibility(View.VISIBLE);
                getView().getBinding().courseLayout.setVisibility(View.GONE);
            }
            else
            {
                // Notification mode has no fallback layout: the setting-method title is hidden
                // and, if notifications are off for this app, the system settings screen is opened
                // right away.
                getView().getBinding().tvSettingMethod.setVisibility(View.GONE);
                //如果该app没有开启通知权限则跳转打开
                if(!(NotificationManagerCompat.from(getContext()).areNotificationsEnabled()))
                {
                    // Any exception from building or starting the intent, such as no activity
                    // being able to handle it, is caught and printed so that binding the screen
                    // still completes.
                    try
                    {
                        Intent intent = new Intent();
                        // From API 26 the package goes in the extra key that Settings defines for
                        // the app package; older releases read the package and uid from the
                        // app_package and app_uid extras.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        {
                            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                            intent.putExtra("android.provider.extra.APP_PACKAGE", getContext().getPackageName());
                            intent.putExtra("android.media.tv.extra.CHANNEL_ID", getContext().getApplicationInfo().uid);
                        }
                        else
                        {
                            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                            intent.putExtra("app_package", getContext().getPackageName());
                            intent.putExtra("app_uid", getContext().getApplicationInfo().uid);
                        }
                        getContext().startActivity(intent);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            // This runs after either mode's branch, so the course list is hidden for an unknown
            // brand whichever branch ran.
            getView().getBinding().courseLayout.setVisibility(View.GONE);
        } else
        {
            getView().getBinding().otherBrandLayout.setVisibility(View.GONE);
            getView().getBinding().courseLayout.setVisibility(View.VISIBLE);
        }
        // The adapter is attached even when items is empty, which is the unknown-brand case, and
        // then it simply reports zero rows.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        getView().getBinding().rvPowerManage.setLayoutManager(manager);
        // Horizontal, so the course step images scroll side by side.
        manager.setOrientation(RecyclerView.HORIZONTAL);
        getView().getBinding().rvPowerManage.setAdapter(new PermissionCourseAdapter(items));
        // rvPreventKill is only configured in background mode, since notification mode never fills
        // preventKillItems.
        if(type==TYPE_BACK_PERMISSION)
        {
            LinearLayoutManager preventKillManager = new LinearLayoutManager(getContext());
            getView().getBinding().rvPreventKill.setLayoutManager(preventKillManager);
            preventKillManager.setOrientation(RecyclerView.HORIZONTAL);
            getView().getBinding().rvPreventKill.setAdapter(new PermissionCourseAdapter(preventKillItems));
        }
    }

    private void loadNotifyCourses()
    {
        boolean hasCourse = false;
        // Folder root; each brand case appends its folder name, giving notifyPermission/<brand
        // folder>.
        String powerManagePath = "notifyPermission/";
        switch (brandType)
        {
            case UtilOS.BRAND_HUA_WEI:
            case UtilOS.BRAND_HUA_WEI_HONOR:
                hasCourse = true;
                powerManagePath += "huawei";
                break;
            case UtilOS.BRAND_XIAO_MI:
                hasCourse = true;
                powerManagePath += "xiaomi";
                break;
            case UtilOS.BRAND_OPPO:
                hasCourse = true;
                powerManagePath += "oppo";
                break;
            case UtilOS.BRAND_VIVO:
                hasCourse = true;
                powerManagePath += "vivo";
                break;
            case UtilOS.BRAND_MEI_ZU:
                hasCourse = true;
                powerManagePath += "meizu";
                break;
            default:
                // Brands without a folder are recorded as BRAND_UNKNOW, which bindContent later
                // uses to choose the fallback; no config or images are read for them.
                brandType = UtilOS.BRAND_UNKNOW;
                hasCourse = false;
                break;
        }
        if(!hasCourse)
            return;
        //获取assets目录下支持的品牌的图片bitmap
        loadPermissionConfig();
        // loadAssetImages appends to this field, so the list must exist before the call; the names
        // were filled just above by loadPermissionConfig.
        powerManageBitmaps = new ArrayList<>();
        loadAssetImages(getContext(), powerManagePath, 1);
        // Pairs by position: the i-th image, in the order AssetManager.list returns it, gets the
        // i-th JSON name. The brand's name list therefore needs at least as many entries as there
        // are images, or get(i) throws IndexOutOfBoundsException.
        for (int i = 0; i < powerManageBitmaps.size(); i++)
        {
            SomeItem item = new SomeItem();
            item.path = powerManageBitmaps.get(i);
            item.itemName = powerManageNames.get(i);
            items.add(item);
        }
    }

    private void loadPermissionConfig()
    {
        // These start as empty lists, and the switch below replaces them with the parsed lists for
        // the detected brand.
        powerManageNames = new ArrayList<>();
        preventKillNames = new ArrayList<>();
        String powerManageConfigJson = "";
        // Both modes' files are parsed into BackPermissionJson, so the notification file has to
        // carry the same powerManege and preventKill structure.
        if(type==TYPE_BACK_PERMISSION)
            powerManageConfigJson = readAssetText("backPermission.json");
        else
            powerManageConfigJson = readAssetText("notifyPermission.json");
        BackPermissionJson backPermissionJson = (new Gson()).fromJson(powerManageConfigJson, BackPermissionJson.class);
        // Only reached after a loader's switch accepted the brand, so each value that arrives here
        // matches one of these cases; BRAND_HUA_WEI_HONOR shares the BRAND_HUA_WEI lists.
        switch (brandType)
        {
            case UtilOS.BRAND_HUA_WEI:
            case UtilOS.BRAND_HUA_WEI_HONOR:
                powerManageNames = backPermissionJson.powerManege.huawei;
                preventKillNames = backPermissionJson.preventKill.huawei;
                break;
            case UtilOS.BRAND_XIAO_MI:
                powerManageNames = backPermissionJson.powerManege.xiaomi;
                preventKillNames = backPermissionJson.preventKill.xiaomi;
                break;
            case UtilOS.BRAND_OPPO:
                powerManageNames = backPermissionJson.powerManege.oppo;
                preventKillNames = backPermissionJson.preventKill.oppo;
                break;
            case UtilOS.BRAND_VIVO:
                powerManageNames = backPermissionJson.powerManege.vivo;
                preventKillNames = backPermissionJson.preventKill.vivo;
                break;
            case UtilOS.BRAND_MEI_ZU:
                powerManageNames = backPermissionJson.powerManege.meizu;
                preventKillNames = backPermissionJson.preventKill.meizu;
        }
    }

    private void loadBackgroundCourses()
    {
        boolean hasCourse = false;
        // Two parallel folder roots; each brand case appends the same folder name to both.
        String powerManagePath = "backgroundPermission/powerManageCourse/";
        String preventKillPath = "backgroundPermission/preventKillCourse/";
        switch (brandType)
        {
            case UtilOS.BRAND_HUA_WEI:
            case UtilOS.BRAND_HUA_WEI_HONOR:
                hasCourse = true;
                powerManagePath += "huawei";
                preventKillPath += "huawei";
                break;
            case UtilOS.BRAND_XIAO_MI:
                hasCourse = true;
                powerManagePath += "xiaomi";
                preventKillPath += "xiaomi";
                break;
            case UtilOS.BRAND_OPPO:
                hasCourse = true;
                powerManagePath += "oppo";
                preventKillPath += "oppo";
                break;
            case UtilOS.BRAND_VIVO:
                hasCourse = true;
                powerManagePath += "vivo";
                preventKillPath += "vivo";
                break;
            case UtilOS.BRAND_MEI_ZU:
                hasCourse = true;
                powerManagePath += "meizu";
                preventKillPath += "meizu";
                break;
            default:
                brandType = UtilOS.BRAND_UNKNOW;
                hasCourse = false;
                break;
        }
        // Unknown brands stop here, with both item lists left empty.
        if(!hasCourse)
            return;
        //获取assets目录下支持的品牌的图片bitmap
        loadPermissionConfig();
        // Both bitmap lists must exist before loadAssetImages, which routes images by its type
        // argument: 1 into powerManageBitmaps, 2 into preventKillBitmaps.
        powerManageBitmaps = new ArrayList<>();
        preventKillBitmaps = new ArrayList<>();
        loadAssetImages(getContext(), powerManagePath, 1);
        loadAssetImages(getContext(), preventKillPath, 2);
        for (int i = 0; i < powerManageBitmaps.size(); i++)
        {
            SomeItem item = new SomeItem();
            item.path = powerManageBitmaps.get(i);
            item.itemName = powerManageNames.get(i);
            items.add(item);
        }
        // Same positional pairing as above, this time against preventKillNames.
        for (int i = 0; i < preventKillBitmaps.size(); i++)
        {
            SomeItem item = new SomeItem();
            item.path = preventKillBitmaps.get(i);
            item.itemName = preventKillNames.get(i);
            preventKillItems.add(item);
        }
    }

    /**
     * Walks an asset path depth first. A non-empty AssetManager.list result means a folder, so
     * each child path is visited. An empty result is taken as a file, which is decoded and
     * appended. For example, a course folder holding 1.png and 2.png leads to two recursive calls;
     * each lists nothing and appends one bitmap. The type parameter shadows the field and only
     * selects the target list: 1 for power management, any other value for prevent-kill.
     */
    public void loadAssetImages(Context context, String path, int type)
    {
        try
        {
            AssetManager manager = context.getAssets();
            String[] files = manager.list(path);
            if (files.length > 0)
                for (String file : files)
                {
                    // Nested folders are flattened into the same list in listing order.
                    String fileName = path + "/" + file;
                    loadAssetImages(context, fileName, type);
                }
            else
            {
                Log.i("tag", "路径:" + path + files.length);
                if (type == 1)
                    powerManageBitmaps.add(loadBitmap(path));
                else
                    preventKillBitmaps.add(loadBitmap(path));
            }
        } catch (IOException e)
        {
            // A failed listing is printed, and that branch adds nothing.
            e.printStackTrace();
        }
    }

    /**
     * Reads a text asset line by line and joins the lines with no separator; for JSON this only
     * drops whitespace between tokens. On IOException it returns whatever was read so far, which
     * may be an empty string.
     */
    public String readAssetText(String name)
    {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = getContext().getAssets();
        // try-with-resources closes the reader and the asset stream it wraps, on success and on
        // failure.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(name))))
        {
            String line;
            while ((line = bf.readLine()) != null)
            {
                stringBuilder.append(line);
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Returns null when the asset cannot be opened or BitmapFactory cannot decode it, and
     * loadAssetImages appends that result as is.
     */
    private Bitmap loadBitmap(String path)
    {
        Bitmap bitmap = null;
        AssetManager assetManager = getResources().getAssets();
        try
        {
            InputStream inputStream = assetManager.open(path);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Header: a back image that finishes the activity, then a centered title chosen by mode,
     * applied to the included header binding through ViewModelHelper.
     */
    private void initToolbar()
    {
        FourLayoutBinding headerBinding = getView().getBinding().headerBinding;
        HeaderViewModel.Builder headerModelBuilder = new HeaderViewModel.Builder();

        ImageViewModel.ImageViewModelBuilder back = new ImageViewModel.ImageViewModelBuilder();
        back.setWidth(R.dimen.dp_46);
        back.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        back.setImageResId(R.drawable.ic_back);
        back.setBackground(R.drawable.ripple_default);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                getView().getActivity().finish();
            }
        });
        headerModelBuilder.addHeaderModel(back.build());

        TextViewModel.TextViewModelBuilder texts = new TextViewModel.TextViewModelBuilder();
        texts.setWidth(FrameLayout.LayoutParams.WRAP_CONTENT);
        texts.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        texts.setGravity(Gravity.CENTER);
        // The title follows the mode, matching the texts returned by getReasonText and getWhyText.
        if(type==TYPE_BACK_PERMISSION)
            texts.setText(getString(R.string.background_run_permissions_settings));
        else
            texts.setText(getString(R.string.notify_permissions_settings));
        texts.setTextColor(R.color.white);
        texts.setTextSize(R.dimen.font_18);
        headerModelBuilder.addContentModel(texts.build());
        ViewModelHelper.bind(headerBinding, headerModelBuilder.build());
    }

    /**
     * Keeps the list it is given rather than a copy, so it shows exactly the SomeItem lists built
     * by the loaders.
     */
    public class PermissionCourseAdapter extends RecyclerView.Adapter<PermissionCourseAdapter.CourseViewHolder>
    {
        private List<SomeItem> items;

        public PermissionCourseAdapter(List<SomeItem> items)
        {
            this.items = items;
        }

        @Override
        public PermissionCourseAdapter.CourseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
        {
            // Inflated with attachToRoot false, since RecyclerView attaches the row itself.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_background_permission_course, viewGroup, false);
            return new PermissionCourseAdapter.CourseViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(PermissionCourseAdapter.CourseViewHolder courseViewHolder, int i)
        {
            courseViewHolder.nameView.setText(items.get(i).itemName);
            // In this screen the loaders store a Bitmap in SomeItem.path, hence the cast.
            Bitmap bitmap = (Bitmap) (items.get(i).path);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Each bind re-encodes the bitmap to PNG bytes (PNG is lossless, so the quality of 100
            // has no effect) and hands the byte array to Glide, which decodes it into the
            // ImageView.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] contents = baos.toByteArray();
            Glide.with(SelfStartPermissionViewModel.this.getContext()).load(contents).into(courseViewHolder.iconView);
        }

        @Override
        public int getItemCount()
        {
            return items.size();
        }

        public class CourseViewHolder extends RecyclerView.ViewHolder
        {
            /**
             * Looked up once when the holder is created and reused across binds.
             */
            public TextView nameView;
            public ImageView iconView;

            public CourseViewHolder(View itemView)
            {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_hint);
                iconView = itemView.findViewById(R.id.iv_hint);
            }
        }
    }

    public View.OnClickListener getSelfStartClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Passes the brandType left after loading, so an unsupported brand reaches UtilOS
                // as BRAND_UNKNOW.
                UtilOS.requestSelfStartPermission(getContext(), brandType);
            }
        };
    }

    public View.OnClickListener getPowerManageClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Uses the same possibly rewritten brandType as the self-start listener.
                UtilOS.openPowerManageUI(getContext(), brandType);
            }
        };
    }

    public View.OnClickListener getEmptyClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
            }
        };
    }

    /**
     * These text getters, like getNotifyVisibility, split on mode: TYPE_BACK_PERMISSION gets the
     * self-start variant and any other type gets the notification one.
     */
    public String getReasonText()
    {
        String reason_text = "";
        if(type==TYPE_BACK_PERMISSION)
            reason_text = getString(R.string.the_reason_about_self_start);
        else
            reason_text = getString(R.string.the_reason_about_notify);
        return reason_text;
    }

    public String getWhyText()
    {
        String why_text = "";
        if(type==TYPE_BACK_PERMISSION)
            why_text = getString(R.string.why_self_start_about_app);
        else
            why_text = getString(R.string.why_notify_about_app);
        return why_text;
    }

    /**
     * VISIBLE only in background mode; GONE otherwise, which also removes the view's space from
     * the layout.
     */
    public int getNotifyVisibility()
    {
        if(type==TYPE_BACK_PERMISSION)
            return View.VISIBLE;
        else
            return View.GONE;
    }
}

/*
 * Backs the share dialog, holding a ShareInfo and a ShareSDK PlatformActionListener. Each of three
 * single-click listeners builds a WechatShare or SinaWeiboShare from the ShareInfo fields, calls
 * the matching ShareHelper method with the platform listener, and then invokes the dialog's
 * clickListener. setClickListener returns this so it can be chained after the constructor. It must
 * be called before any share button is tapped, because the share listeners call clickListener
 * without a null check.
 */
package cn.dranorex.ldhealth.model2;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ConfirmButtonBinding;
import cn.dranorex.ldhealth.entity.ShareInfo;
import cn.sharesdk.framework.PlatformActionListener;

import io.galvafen.library.core.event.extend.OnSingleClickListener;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.opensdk.bean.SinaWeiboShare;
import io.galvafen.opensdk.bean.WechatShare;
import io.galvafen.opensdk.share.ShareHelper;

public class ShareViewModel extends BaseViewModel<ViewInterface<ConfirmButtonBinding>> {

    private View.OnClickListener clickListener;
    private PlatformActionListener platformListener;
    private ShareInfo shareInfo;

    public ShareViewModel(ShareInfo shareInfo, PlatformActionListener platformListener) {
        this.platformListener = platformListener;
        this.shareInfo = shareInfo;
    }

    public ShareViewModel setClickListener(View.OnClickListener listener) {
        clickListener = listener;
        return this;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_share;
    }

    public View.OnClickListener createWechatMomentsListener() {
        return new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                WechatShare share = new WechatShare();
                share.setContent(shareInfo.getTitle());
                share.setImageUrl(shareInfo.getUrl());
                share.setTitle(shareInfo.getContent());
                share.setTitleUrl(shareInfo.getImageUrl());
                ShareHelper.shareWechatMoments(getContext(), share, platformListener);
                // This runs once the request has been handed to ShareHelper, so the dialog-level
                // action follows every share attempt whatever its outcome. Share results arrive
                // separately through platformListener.
                clickListener.onClick(v);
            }
        };
    }

    public View.OnClickListener createWechatListener() {
        return new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                WechatShare share = new WechatShare();
                share.setContent(shareInfo.getTitle());
                share.setImageUrl(shareInfo.getUrl());
                share.setTitle(shareInfo.getContent());
                share.setTitleUrl(shareInfo.getImageUrl());
                ShareHelper.shareWechat(getContext(), share, platformListener);
                clickListener.onClick(v);
            }
        };
    }

    public View.OnClickListener createWeiboListener() {
        return new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                SinaWeiboShare share = new SinaWeiboShare();
                share.setImageUrl(shareInfo.getUrl());
                // Weibo gets one text: content, two spaces, then title. For example, content
                // "Report" and title "ECG" give "Report  ECG". No title or title URL is set for
                // this platform.
                share.setContent(shareInfo.getContent() + "  " + shareInfo.getTitle());
                ShareHelper.shareSinaWeibo(getContext(), share, platformListener);
                clickListener.onClick(v);
            }
        };
    }

    @Override
    public void onViewAttached(View v) {

    }
}

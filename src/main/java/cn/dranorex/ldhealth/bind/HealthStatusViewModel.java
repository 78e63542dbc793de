/*
 * Shows a health questionnaire as a list of question groups and sends the answers to the server
 * through LDUser. onViewAttached loads the logged-in user and their health state, builds five
 * groups from that state, and adds to the adapter each group whose option array is non-empty. Each
 * group's listener writes the user's choices straight back into the one shared healthState object.
 * When standalone is true, the title bar gets back and save actions, and saving calls
 * updateHealthState. Otherwise a finish button in the page footer calls completeInfo and then
 * opens the main screen, and both submit paths first require a checked option in the three yes/no
 * groups.
 */
package cn.dranorex.ldhealth.bind;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUserHealthState;
import cn.nortevex.ldlogic.NetCallback.CompleteUserInfoResponseHandler;
import cn.nortevex.ldlogic.NetCallback.UpdateHealthStateResponseHandler;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.EasyButtonViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderFooterRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;
import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.view.activity.MainActivity;

import io.galvafen.library.viewmodel.ViewModelActivity;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.log.LoggerFactory;

public class HealthStatusViewModel extends HeaderFooterRecyclerViewModel<ActivityInterface<RecyclerPageBinding2>> {

    /** YES NO */
    private String[] yesNoOptions;
    /**
     * Yes/no group for the athlete question, built on yesNoOptions; together with exerciseQuestion
     * and angiocardioQuestion it must have a checked option before either submit action proceeds.
     */
    private HealthGroupViewModel   athleteQuestion;
    private HealthGroupViewModel   exerciseQuestion;

    /** 以下列出的是哪一项 */
    private String[] symptomOptions;
    /**
     * Multi-choice group over the symptom options; its selection array maps index by index onto
     * five healthState flags.
     */
    private HealthGroupViewModel symptomQuestion;

    /** 是否独立页面, 是则标题栏带返回和保存按钮 */
    private boolean standalone;

    /** 以下列出的是哪一项 */
    private String[] recoveryOptions;
    /**
     * Multi-choice group over the recovery options, mapped index by index onto three healthState
     * flags.
     */
    private HealthGroupViewModel recoveryQuestion;

    /** YES NO */
    private HealthGroupViewModel angiocardioQuestion;

    /**
     * Host activity, set only when it is a ViewModelActivity; if it stays null, navigateToMain
     * does nothing after a successful completeInfo.
     */
    private ViewModelActivity activity;

    /** 底部完成按钮 */
    private EasyButtonViewModel submitButton;

    /**
     * user and healthState are loaded in onViewAttached. The listeners mutate healthState in
     * place, and that same object is what completeInfo or updateHealthState sends, so no separate
     * copy of the answers exists.
     */
    private LLModelUser            user;
    private LLModelUserHealthState healthState;

    public HealthStatusViewModel(boolean standalone) {
        LoggerFactory.getLogger(HealthStatusViewModel.class);
        this.standalone = standalone; // standalone 表示是否单独使用该界面
    }

    /**
     * Used by the non-standalone finish button: submits user plus healthState via completeInfo. On
     * failure the server message is toasted and the page stays; on success the main screen
     * replaces this one.
     */
    private void completeUserInfo() {
        LDUser.sharedInstance().completeInfo(user, healthState, new CompleteUserInfoResponseHandler() {
            @Override
            public void onCompleteUserInfoFailure(int code, String message) {
                super.onCompleteUserInfoFailure(code, message);
                ToastHelper.showMessage(getContext(), message);
            }

            @Override
            public void onCompleteUserInfoSuccess() {
                super.onCompleteUserInfoSuccess();

                navigateToMain();
            }
        });
    }

    /**
     * Needs healthState to be non-null, which onViewAttached ensures before calling this. Each
     * group's initial int array is built from healthState booleans, 1 for true and 0 for false, so
     * a stored state of athlete = true starts that group with {1}.
     */
    private void initQuestions() {
        yesNoOptions = new String[]{
                getString(R.string.yes),
                getString(R.string.no)
        };

        // The listeners below write back only when the selection array has exactly 5 or 3 entries,
        // so these two resource arrays and those counts go together; the flags stay unchanged for
        // any other length.
        symptomOptions = getContext().getResources().getStringArray(R.array.question_three);
        recoveryOptions = getContext().getResources().getStringArray(R.array.question_four);

        athleteQuestion = new HealthGroupViewModel("您是否是专业运动员或准专业运动员，并且近期没有伤病？",
                yesNoOptions,
                new int[]{ healthState.isProfessionalAthletes ? 1 : 0 },
                new HealthGroupViewModel.OnSelectionChangedListener() {
                    @Override
                    public void onSelectionChanged(int[] selections) {
                        if (selections != null && selections.length > 0) {
                            // Only index 0 matters here: a value of 1 sets the flag true, anything
                            // else sets it false. Null or empty selections leave the flag
                            // untouched.
                            healthState.isProfessionalAthletes = selections[0] == 1;
                        }
                    }
                });
        exerciseQuestion = new HealthGroupViewModel("您是否每周锻炼不少于4次，已经坚持2年以上了，并且没有伤病？",
                yesNoOptions,
                new int[]{ healthState.isExerciseRegularly ? 1 : 0 },
                new HealthGroupViewModel.OnSelectionChangedListener() {
                    @Override
                    public void onSelectionChanged(int[] selections) {
                        if (selections != null && selections.length > 0) {
                            healthState.isExerciseRegularly = selections[0] == 1;
                        }
                    }
                });
        // The extra true argument is passed only to this group and the recovery group, whose
        // questions allow several answers.
        symptomQuestion = new HealthGroupViewModel("您是否满足以下之一的状况？(可多选)",
                symptomOptions,
                new int[]{ healthState.isNoExercise ? 1 : 0,
                            healthState.isSlightPain ? 1 : 0,
                            healthState.isExercisePerformanceDeclined ? 1 : 0,
                            healthState.isColdTwiceAYear ? 1 : 0,
                            healthState.isAllergiesOrAsthmaEver ? 1 : 0, },
                true,
                new HealthGroupViewModel.OnSelectionChangedListener() {
                    @Override
                    public void onSelectionChanged(int[] selections) {
                        // Writes back only when exactly five entries arrive; for example
                        // {0,1,0,0,1} sets isSlightPain and isAllergiesOrAsthmaEver and clears the
                        // other three flags.
                        if (selections != null && selections.length == 5) {
                            healthState.isNoExercise = selections[0] == 1;
                            healthState.isSlightPain = selections[1] == 1;
                            healthState.isExercisePerformanceDeclined = selections[2] == 1;
                            healthState.isColdTwiceAYear = selections[3] == 1;
                            healthState.isAllergiesOrAsthmaEver = selections[4] == 1;
                        }
                    }
                });
        recoveryQuestion = new HealthGroupViewModel("您是否在以下情况的恢复期？(可多选)",
                recoveryOptions,
                new int[] { healthState.isInRecoveryFromHospital ? 1 : 0,
                            healthState.isInRecoveryFromSurgery ? 1 : 0,
                            healthState.isInRecoveryFromDrug ? 1 : 0 },
                true,
                new HealthGroupViewModel.OnSelectionChangedListener() {
                    @Override
                    public void onSelectionChanged(int[] selections) {
                        // Same exact-length guard for three entries; {1,0,0} marks only the
                        // hospital recovery flag and clears the surgery and drug flags.
                        if (selections != null && selections.length == 3) {
                            healthState.isInRecoveryFromHospital = selections[0] == 1;
                            healthState.isInRecoveryFromSurgery = selections[1] == 1;
                            healthState.isInRecoveryFromDrug = selections[2] == 1;
                        }
                    }
                });
        angiocardioQuestion = new HealthGroupViewModel("您是否曾经被确诊过心血管疾病？",
                yesNoOptions,
                new int[] { healthState.isAngiocardiopathyConfirmed ? 1 : 0 },
                new HealthGroupViewModel.OnSelectionChangedListener() {
                    @Override
                    public void onSelectionChanged(int[] selections) {
                        if (selections != null && selections.length > 0) {
                            healthState.isAngiocardiopathyConfirmed = selections[0] == 1;
                        }
                    }
                });

        // One pool is shared by all five group views, so item views recycled in one group can be
        // reused by another instead of each group keeping its own.
        RecyclerView.RecycledViewPool sharedViewPool = new RecyclerView.RecycledViewPool();
        athleteQuestion.setRecycledViewPool(sharedViewPool);
        exerciseQuestion.setRecycledViewPool(sharedViewPool);
        symptomQuestion.setRecycledViewPool(sharedViewPool);
        recoveryQuestion.setRecycledViewPool(sharedViewPool);
        angiocardioQuestion.setRecycledViewPool(sharedViewPool);
    }

    /**
     * Builds the title bar once the header view exists: the title always, the back and save items
     * only in standalone mode.
     */
    @Override
    public void onHeaderAttached(ViewGroup header) {
        super.onHeaderAttached(header);

        HeaderViewModel.Builder builder = new HeaderViewModel.Builder();
        TextViewModel.TextViewModelBuilder titleBuilder = new TextViewModel.TextViewModelBuilder();
        titleBuilder.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        titleBuilder.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        titleBuilder.setGravity(Gravity.CENTER);
        titleBuilder.setText(getString(R.string.health_status_title));
        titleBuilder.setTextColor(R.color.white);
        titleBuilder.setTextSize(R.dimen.font_18);
        builder.addContentModel(titleBuilder.build());

        if (standalone) {
            ImageViewModel.ImageViewModelBuilder backBtn = new ImageViewModel.ImageViewModelBuilder();
            backBtn.setWidth(R.dimen.dp_46);
            backBtn.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            backBtn.setImageResId(R.drawable.ic_back);
            backBtn.setBackground(R.drawable.ripple_default);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Going back finishes the host activity without sending anything; answers
                    // changed in healthState are not saved by this path.
                    getView().getActivity().finish();
                }
            });
            builder.addHeaderModel(backBtn.build());

            TextViewModel.TextViewModelBuilder saveItemBuilder = new TextViewModel.TextViewModelBuilder();
            saveItemBuilder.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            saveItemBuilder.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            saveItemBuilder.setBackgroundColor(R.drawable.ripple_default);
            saveItemBuilder.setPaddingLeft(R.dimen.dp_16);
            saveItemBuilder.setPaddingRight(R.dimen.dp_16);
            saveItemBuilder.setText(getString(R.string.health_status_save));
            saveItemBuilder.setTextSize(R.dimen.dp_14);
            saveItemBuilder.setTextColor(R.color.white);
            saveItemBuilder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The two multi-choice groups are optional; only the three yes/no groups must
                    // have a checked option, otherwise a prompt is toasted and no request is made.
                    if (!athleteQuestion.isAnyChecked() || !exerciseQuestion.isAnyChecked() || !angiocardioQuestion.isAnyChecked()) {
                        ToastHelper.showMessage(getContext(), "请完善健康状态信息");
                        return;
                    }
                    saveHealthState();
                }
            });
            // The save item is added to the title bar's trailing side rather than to the page
            // footer.
            builder.addFooterModel(saveItemBuilder.build());
        }

        ViewModelHelper.bind(header, builder.build());
    }

    /**
     * Order matters: the user and health state must be loaded, with an empty state as fallback,
     * before initQuestions builds groups from them, and the groups must exist before they are
     * added to the adapter.
     */
    @Override
    public void onViewAttached(View view) {
        getRecyclerView().setBackgroundResource(R.color.bg_f5);
        getRecyclerView().setPadding(0, getDimensionPixelOffset(R.dimen.dp_5), 0, 0);
        if (getView().getActivity() instanceof ViewModelActivity) {
            activity = (ViewModelActivity) getView().getActivity();
        }

        user = LDUser.sharedInstance().curLoginUser();
        healthState = LDUser.sharedInstance().curLoginUserHealthState();
        // No stored state for the current user: a fresh object is used so the groups and listeners
        // always have one to read and write.
        if (healthState == null) {
            healthState = new LLModelUserHealthState();
        }

        initQuestions();

        // Adding is bracketed by onFinishLoadMore(false) and onFinishLoadMore(true); afterwards
        // the loading view is hidden and load-more is disabled, since every item is added here at
        // once.
        getAdapter().onFinishLoadMore(false);
        // A group is added only when its option array is non-empty; the yes/no check is repeated
        // for the cardiovascular group so that it comes last, after the symptom and recovery
        // groups.
        if (yesNoOptions != null && yesNoOptions.length > 0) {
            getAdapter().add(athleteQuestion);
            getAdapter().add(exerciseQuestion);
        }
        if (symptomOptions != null && symptomOptions.length > 0) {
            getAdapter().add(symptomQuestion);
        }
        if (recoveryOptions != null && recoveryOptions.length > 0) {
            getAdapter().add(recoveryQuestion);
        }
        if (yesNoOptions != null && yesNoOptions.length > 0) {
            getAdapter().add(angiocardioQuestion);
        }
        getAdapter().onFinishLoadMore(true);
        getLoadingView().setVisibility(View.GONE);
        getAdapter().disableLoadMore();
    }

    /**
     * Turns load-more off and fills the page footer; standalone pages get a transparent, empty
     * footer and submitButton stays null.
     */
    @Override
    public void onFooterAttached(ViewGroup footer) {
        super.onFooterAttached(footer);
        setLoadMoreEnabled(false);

        // 独立页面的保存按钮在标题栏中, 底部不显示完成按钮
        if (standalone) {
            footer.setBackgroundResource(R.color.transparent);
            submitButton = null;
        } else {
            EasyButtonViewModel.EasyButtonBuilder builder = EasyButtonViewModel.newBuilder();
            builder.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            builder.setHeight(R.dimen.dp_43);
            builder.setBackgroundColor(R.drawable.shape_main_bg);
            builder.setText(getString(R.string.finish));
            builder.setTextColor(R.color.white);
            builder.setCornerRadius(R.dimen.font_15);
            builder.setMarginStart(R.dimen.dp_16);
            builder.setMarginEnd(R.dimen.dp_16);
            builder.setMarginTop(R.dimen.dp_9);
            builder.setMarginBottom(R.dimen.dp_9);
            builder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same required-answer check as the title-bar save action, but this path calls
                    // completeUserInfo rather than saveHealthState.
                    if (!athleteQuestion.isAnyChecked() || !exerciseQuestion.isAnyChecked() || !angiocardioQuestion.isAnyChecked()) {
                        ToastHelper.showMessage(getContext(), "请完善健康状态信息");
                        return;
                    }
                    completeUserInfo();
                }
            });

            submitButton = builder.build();
            footer.setBackgroundResource(R.color.white);
            ViewModelHelper.bind(footer, submitButton);
        }
    }

    /**
     * Standalone save path: sends healthState with updateHealthState. Success stays on the page,
     * toasts a confirmation and posts Boolean.TRUE on RxBus2 under the "update_zone" tag for any
     * subscriber of that tag; failure toasts the server message.
     */
    private void saveHealthState() {
        LDUser.sharedInstance().updateHealthState(user, healthState, new UpdateHealthStateResponseHandler() {
            @Override
            public void onUpdateHealthStateFailure(int code, String message) {
                super.onUpdateHealthStateFailure(code, message);
                ToastHelper.showMessage(getContext(), message);
            }

            @Override
            public void onUpdateHealthStateSuccess() {
                super.onUpdateHealthStateSuccess();

                ToastHelper.showMessage(getContext(), "修改成功");
                RxBus2.getInstance().post(Boolean.TRUE, "update_zone");
            }
        });
    }

    /**
     * Opens MainActivity via its createIntent with true, fades between the screens, and finishes
     * this activity so back does not return to the questionnaire.
     */
    private void navigateToMain() {
        if (activity != null) {
            activity.startActivity(MainActivity.createIntent(activity, true));
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            activity.finish();
        }
    }
}

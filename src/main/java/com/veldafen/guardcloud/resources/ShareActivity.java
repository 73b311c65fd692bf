/*
 * Shows a bottom-anchored panel of five share platforms, fetches a share link from the server and
 * hands it, with share text and a thumbnail, to the social share SDK's ShareAction. Callers use
 * startShare or one of the typed starters, which put the share type and id, and optionally a
 * title, category name and score, into the Intent; onCreate reads them back before the grid is
 * built. resolveShareScore fixes the score sent with the link, either from the Intent or as a set
 * value per type. requestShareUrl queues a request of type 299 carrying a grid position, loadData
 * fills shareResult with the server answer plus that position, and refreshView reads it to pick
 * the platform and share.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldafen.api.ApiClient;
import com.veldafen.bean.ErrorResult;
import com.veldafen.data.AppConstants;
import com.veldafen.logic.UserSession;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.ViewHolder;
import com.veldafen.util.StringUtils;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareActivity extends BaseActivity {

    /**
     * These private values equal SHARE_QRCODE through SHARE_NOTICE, so the TYPE_QRCODE check in
     * initView matches the same stored shareType.
     */
    private static final int TYPE_QRCODE = 0;//普通二维码
    private static final int TYPE_SIGN = 1;//参与签到
    private static final int TYPE_TASK = 2;//参与任务
    private static final int TYPE_CLUE = 3;//上报线索
    private static final int TYPE_NOTICE = 4;//通知公告
    private static final int REQUEST_SHARE = 1001;

    /**
     * Source retention means the annotation exists only for lint checks on the ints passed to the
     * starters and stored in shareType; it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ SHARE_QRCODE, SHARE_SIGN, SHARE_TASK, SHARE_CLUE, SHARE_NOTICE, SHARE_TRAIN,
            SHARE_MANHUNT, SHARE_TRAIN_ALT, SHARE_CLUE_ALT, SHARE_SIGN_ALT, SHARE_PATROL_ALT,SHARE_SIGN_CLOCK,
            SHARE_PATROL, SHARE_SIGN_CLOCK_ALT })
    public @interface ShareType {
    }

    public static final int SHARE_QRCODE = 0;//普通二维码
    public static final int SHARE_SIGN = 1;//参与签到
    public static final int SHARE_TASK = 2;//参与任务
    public static final int SHARE_CLUE = 3;//线索上报
    public static final int SHARE_NOTICE = 4;//通知公告
    public static final int SHARE_TRAIN = 5;//培训课程
    public static final int SHARE_MANHUNT = 6;//在逃资料
    /**
     * Values 7 to 13 have no label; their text and score come only from the branches in
     * buildShareText and resolveShareScore, and a value that no branch names gets score 0 and
     * empty text.
     */
    public static final int SHARE_TRAIN_ALT = 7;
    public static final int SHARE_CLUE_ALT = 8;
    public static final int SHARE_SIGN_ALT = 9;
    public static final int SHARE_PATROL_ALT = 10;
    public static final int SHARE_SIGN_CLOCK = 11;
    public static final int SHARE_PATROL = 12;
    public static final int SHARE_SIGN_CLOCK_ALT = 13;

    private static final String TAG = "ShareActivity";

    /**
     * Intent extra keys; the static starters write them and onCreate, resolveShareScore and
     * buildShareText read them back through getIntent().
     */
    private static final String KEY_SHARE_ID = "share_id";
    private static final String KEY_SHARE_TYPE = "share_type";
    private static final String KEY_SHARE_TITLE = "share_title";
    private static final String KEY_SUB_TASK_CATEGORY_NAME = "subTaskCategoryName";
    private static final String KEY_SHARE_SCORE = "shareScore";

    int shareId;
    /**
     * App icon bytes, loaded on the first share and reused for later shares while this activity
     * lives.
     */
    private byte[] shareThumbnail;
    /**
     * Answer of the last link request: written by loadData, read by refreshView, cleared in
     * onDestroy.
     */
    private Map<String, Object> shareResult;
    private int shareScore;

    private String shareTitle;

    /**
     * Parallel to platformIconRes and to the switch in shareToPlatform: index i names the same
     * platform in all three (0 circle, 1 weixin, 2 sina, 3 qq, 4 qzone), so a new platform must be
     * added to all three together.
     */
    private int[] platformNameRes = {
            R.string.circle_platform, R.string.weixin_platform, R.string.sina_platform,
            R.string.qq_platform, R.string.qzone_platform };
    private int[] platformIconRes = {
            R.drawable.umeng_socialize_wxcircle, R.drawable.umeng_socialize_wechat,
            R.drawable.umeng_socialize_sina, R.drawable.umeng_socialize_qq,
            R.drawable.umeng_socialize_qzone };

    @ShareType
    int shareType = SHARE_QRCODE;

    private List<ShareItem> shareItems = new ArrayList<ShareItem>();

    Handler handler = new ShareResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.share_panel);

        // Missing extras give id 0 and type SHARE_QRCODE; a missing title is null, and
        // shareToPlatform then uses the share text as the title.
        shareId = getIntent().getIntExtra(KEY_SHARE_ID, 0);
        shareType = getIntent().getIntExtra(KEY_SHARE_TYPE, SHARE_QRCODE);
        shareTitle = getIntent().getStringExtra(KEY_SHARE_TITLE);
        // After shareType is read: it decides whether the points hint shows.
        initView();

        buildShareItems();
        // Needs shareType set above; task and clue types also read the score extra here.
        resolveShareScore();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's state tied to this activity.
        UMShareAPI.get(this).release();
        if (shareResult != null) {
            shareResult.clear();
            shareResult = null;
        }
    }

    /**
     * One ShareItem per platform, in array order, so grid position i matches index i of the
     * resource arrays.
     */
    private void buildShareItems() {
        ShareItem shareItem = null;
        for (int i = 0; i < platformNameRes.length; i++) {
            shareItem = new ShareItem(i);
            shareItems.add(shareItem);
        }
    }

    @Override
    protected void initView() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.share_panel_title1);
        // The role is compared by enum ordinal; the hint under R.id.content stays hidden for other
        // roles and for plain QR code shares.
        if (UserSession.getInstance(this).getRole() == AppConstants.PersonnelRole.GUARDER.ordinal()
                && shareType != TYPE_QRCODE) {
            findViewById(R.id.content).setVisibility(View.VISIBLE);
        }

        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new ShareItemClickListener(this));
        gridView.setAdapter(new ShareAdapter(this, shareItems, R.layout.share_panel_item));

        findViewById(R.id.cancel_btn).setOnClickListener(new ShareCloseClickListener(this));

        // A touch outside the panel finishes the activity.
        setFinishOnTouchOutside(true);
    }

    /**
     * Example: SHARE_TASK with a score extra of 20 gives 20; SHARE_NOTICE gives 1; SHARE_TRAIN
     * gives 3; SHARE_PATROL and SHARE_SIGN_CLOCK match no branch and keep the field default 0.
     */
    private void resolveShareScore() {
        if (shareType == SHARE_TASK || shareType == SHARE_CLUE) {
            shareScore = getIntent().getIntExtra(KEY_SHARE_SCORE, 0);
        } else if (shareType == SHARE_SIGN || shareType == SHARE_CLUE_ALT || shareType == SHARE_MANHUNT
                || shareType == SHARE_NOTICE || shareType == SHARE_SIGN_CLOCK_ALT) {
            shareScore = 1;
        } else if (shareType == SHARE_TRAIN || shareType == SHARE_TRAIN_ALT || shareType == SHARE_SIGN_ALT
                || shareType == SHARE_PATROL_ALT) {
            shareScore = 3;
        } else if (shareType == SHARE_QRCODE) {
            shareScore = 0;
        }
    }

    final void requestShareUrl(int position) {
        Map<String, Object> params = new HashMap<String, Object>();
        // 299 is the request type that loadData and refreshView both check to route this request.
        params.put("type", 299);
        params.put("position", position);
        startLoad(params,true);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void loadData(Map<String, Object> params) {
        super.loadData(params);
        int type = (Integer) params.get("type");
        if (type == 299) {
            int position = (Integer) params.get("position");
            // The tapped position is added to the returned map so refreshView knows which platform
            // to share to.
            shareResult = ApiClient.getInstance(this).buildShareUrl(shareType, shareScore, shareId);
            shareResult.put("position", position);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void refreshView(int actionType) {
        super.refreshView(actionType);
        // Outcomes: null map shows the failure toast; empty map returns quietly; "state" true with
        // a non-empty "url" shares; "state" true with an empty url does nothing; "state" false
        // shows the "error" message when present and non-null, or the failure toast when the key
        // is absent.
        if (actionType == 299) {
            if (shareResult == null) {
                showToast(R.string.get_share_url_fail);
                return;
            } else if (shareResult.isEmpty()) {
                return;
            } else {
                if ((Boolean) shareResult.get("state")) {
                    String shareUrl = (String) shareResult.get("url");
                    if (!StringUtils.isEmpty(shareUrl)) {
                        int position = (Integer) shareResult.get("position");
                        shareToPlatform(position, buildShareText(), shareUrl);
                    }
                } else {
                    if (shareResult.containsKey("error")) {
                        ErrorResult error = (ErrorResult) shareResult.get("error");
                        if (error != null) {
                            showToast(error.getMsg());
                        }
                    } else {
                        showToast(R.string.get_share_url_fail);
                    }
                }
            }
        }
    }

    /**
     * Example: SHARE_CLUE with score 5 formats share_clue_text with 5; SHARE_CLUE_ALT,
     * SHARE_SIGN_ALT and SHARE_PATROL_ALT reuse that text; SHARE_TASK also inserts the category
     * name extra, which is null unless startTaskShare was used; SHARE_SIGN_CLOCK matches no branch
     * and yields an empty string.
     */
    private String buildShareText() {
        StringBuffer text = new StringBuffer();
        if (shareType == SHARE_SIGN) {
            text.append(getString(R.string.share_sign_text));
        } else if (shareType == SHARE_TASK) {
            text.append(getString(R.string.share_task_text, getIntent().getStringExtra(KEY_SUB_TASK_CATEGORY_NAME),
                    shareScore));
        } else if (shareType == SHARE_CLUE) {
            text.append(getString(R.string.share_clue_text, shareScore));
        } else if (shareType == SHARE_CLUE_ALT || shareType == SHARE_SIGN_ALT || shareType == SHARE_PATROL_ALT) {
            text.append(getString(R.string.share_clue_text, shareScore));
        } else if (shareType == SHARE_TRAIN || shareType == SHARE_TRAIN_ALT) {
            text.append(getString(R.string.share_train_text));
        } else if (shareType == SHARE_MANHUNT) {
            text.append(getString(R.string.share_manhunt_text));
        } else if (shareType == SHARE_NOTICE) {
            text.append(getString(R.string.share_notice_text));
        }else if(shareType == SHARE_QRCODE){
            text.append(getString(R.string.share_qrcode_text));
        }else if (shareType == SHARE_PATROL){
            text.append(getString(R.string.share_patrol_text));
        }else if (shareType == SHARE_SIGN_CLOCK_ALT){
            text.append(getString(R.string.share_sign_clock_text));
        }
        return text.toString();
    }

    private void shareToPlatform(int position, String text, String shareUrl) {
        // The initial value covers any position outside 0 to 4, which falls back to WEIXIN_CIRCLE.
        SHARE_MEDIA target = SHARE_MEDIA.WEIXIN_CIRCLE;
        switch (position) {
            case 0:
                target = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 1:
                target = SHARE_MEDIA.WEIXIN;
                break;
            case 2:
                target = SHARE_MEDIA.SINA;
                break;
            case 3:
                target = SHARE_MEDIA.QQ;
                break;
            case 4:
                target = SHARE_MEDIA.QZONE;
                break;
            default:
                break;
        }
        if (shareThumbnail == null) {
            shareThumbnail = StringUtils.resourceToBytes(this, R.drawable.icon);
        }
        UMImage thumbnail = null;
        com.umeng.socialize.utils.c.d = false;
        Config.isJumptoAppStore = true;
        thumbnail = new UMImage(this, shareThumbnail);

        UMWeb web = new UMWeb(shareUrl);
        // Only startNoticeShare sets a title; for every other type an empty title falls back to
        // the share text.
        String imgTitle = TextUtils.isEmpty(shareTitle) ? text : shareTitle;
        web.b(imgTitle);
        web.a(thumbnail);
        web.a(text);
        // The callback is given the position so the share result can be tied to the chosen
        // platform.
        new ShareAction(this)
                .setPlatform(target)
                .setCallback(new ShareUmengListener(this, position))
                .withText(text)
                .withMedia(web)
                .share();

    }

    /**
     * Holds a platform's name and icon resources; a position outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException on the array lookups.
     */
    private class ShareItem {

        private int nameRes;
        private int iconRes;

        /**
         * @param position 0-微信朋友圈，1-微信，2-新浪微博，3-QQ，4-QQ空间
         */
        public ShareItem(int position) {
            this.nameRes = platformNameRes[position];
            this.iconRes = platformIconRes[position];
        }

        public int getNameRes() {
            return nameRes;
        }

        public int getIconRes() {
            return iconRes;
        }

    }

    /**
     * Puts only type and id; no score or title extra, so a task or clue type started this way gets
     * score 0 and a null category name.
     */
    public static void startShare(Context context, @ShareType int shareType, int shareId) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(KEY_SHARE_TYPE, shareType);
        intent.putExtra(KEY_SHARE_ID, shareId);
        context.startActivity(intent);
    }


    /**
     * 通知分享至各大平台，注意此方法仅仅用于通知公告类型的分享
     *
     * @param context
     * @param shareType 分享类型
     * @param shareId 分享id
     * @param shareTitle 分享内容 各大平台现实的标题
     *
     * @throws IllegalArgumentException if shareType != SHARE_NOTICE
     */
    public static void startNoticeShare(Context context, @ShareType int shareType, int shareId, String shareTitle) {
        if (shareType != SHARE_NOTICE) {
            throw new IllegalArgumentException("此方法仅限通知公告类分享用");
        }
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(KEY_SHARE_TYPE, shareType);
        intent.putExtra(KEY_SHARE_ID, shareId);
        intent.putExtra(KEY_SHARE_TITLE, shareTitle);
        context.startActivity(intent);
    }

    /**
     * 分享任务至各大平台,注意此方法仅仅用于任务类型的分享
     *
     * @param context
     * @param shareType 分享类型
     * @param shareId 分享id
     * @param dutyCategoryName 技能类型名称 用以拼写肤语
     * @param shareScore 分值，用以拼写肤语
     *
     * @throws IllegalArgumentException if shareType != SHARE_TASK
     */
    public static void startTaskShare(Context context, @ShareType int shareType, int shareId, String dutyCategoryName,
                                      int shareScore) {
        if (shareType != SHARE_TASK) {
            throw new IllegalArgumentException("此方法仅限任务类分享用");
        }

        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(KEY_SHARE_TYPE, shareType);
        intent.putExtra(KEY_SHARE_ID, shareId);
        intent.putExtra(KEY_SUB_TASK_CATEGORY_NAME, dutyCategoryName);
        intent.putExtra(KEY_SHARE_SCORE, shareScore);
        context.startActivity(intent);
    }

    /**
     * 分享线索至各大平台,注意此方法仅仅用于线索类型的分享
     *
     * @param context
     * @param shareType 分享类型
     * @param clueId 线索id
     * @param shareScore 分享分值 用以拼写肤语
     *
     * @throws IllegalArgumentException if shareType != SHARE_CLUE
     */
    public static void startClueShare(Context context, @ShareType int shareType, int clueId, int shareScore) {
        // The clue id travels under the same share_id key that onCreate reads into shareId.
        if (shareType != SHARE_CLUE) {
            throw new IllegalArgumentException("此方法仅限线索类分享用");
        }
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(KEY_SHARE_TYPE, shareType);
        intent.putExtra(KEY_SHARE_ID, clueId);
        intent.putExtra(KEY_SHARE_SCORE, shareScore);
        context.startActivity(intent);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        View decorV = window.getDecorView();
        WindowManager.LayoutParams wl = (WindowManager.LayoutParams) decorV.getLayoutParams();
        // Anchors the panel to the bottom and stretches it to the full display width.
        wl.gravity = Gravity.BOTTOM;
        wl.width = getWindowManager().getDefaultDisplay().getWidth();
        getWindowManager().updateViewLayout(decorV, wl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so the SDK receives the outcome of the platform screens
        // it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    public class ShareAdapter extends BaseListAdapter {

        public ShareAdapter(Context context, List<ShareItem> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void convert(int position, ViewHolder viewHolder, ViewGroup parent, Object item) {
            // The list must hold only ShareItem objects, or this cast throws ClassCastException.
            bindItem(position, viewHolder, parent, (ShareItem) item);
        }

        public void bindItem(int position, ViewHolder viewHolder, ViewGroup parent, ShareItem item) {
            TextView shareText = (TextView) viewHolder.findView(R.id.share_text);
            ImageView shareIcon = (ImageView) viewHolder.findView(R.id.share_icon);
            shareText.setText(ShareActivity.this.getString(item.getNameRes()));
            // The icon is set as the view background, not its image source.
            shareIcon.setBackgroundResource(item.getIconRes());
        }

    }

}

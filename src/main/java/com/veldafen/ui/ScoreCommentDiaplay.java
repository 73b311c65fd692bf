/*
 * Builds its children in code: a title, a wait text, and a score block holding the stars, score,
 * reviewer and comment. Each setter stores one field and calls refresh, which rewrites every text
 * and visibility from all three fields. Because of that, the setters can be called in any order
 * and more than once. scoreShown picks which of the score block and the wait text is visible. A
 * null sub-task fills the block with a zero score and placeholder texts.
 */
package com.veldafen.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.veldafen.bean.SubTaskListResult;
import com.veldafen.guardcloud.resources.R;

/**
 * The result of a sub-task's review on the detail screens: a title, the stars and score given,
 * who reviewed it and the comment. Until the review is there ({@link #showScoreInfo} false) it
 * shows only "待评价".
 */
public class ScoreCommentDiaplay extends LinearLayout {

    /**
     * The bar has this many stars, and refresh clamps the sub-task's stars to 0..MAX_STARS.
     */
    private static final int MAX_STARS = 5;

    private TextView titleView;
    private TextView waitView;
    private LinearLayout scoreLayout;
    private RatingBar starsBar;
    private TextView scoreView;
    private TextView personView;
    private TextView commentView;

    /**
     * These three fields are all that refresh reads; scoreShown starts true, so the score block
     * shows until showScoreInfo(false) is called.
     */
    private SubTaskListResult subTask;
    private boolean fromTask = false;
    private boolean scoreShown = true;

    public ScoreCommentDiaplay(Context context) {
        super(context);
        initView(context);
    }

    public ScoreCommentDiaplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        int pad = dp(10);
        setPadding(pad, pad, pad, pad);

        titleView = text(context, 16, "#333333");
        addView(titleView, wrap());

        waitView = text(context, 14, "#999999");
        waitView.setText(context.getString(R.string.wait_comment));
        addView(waitView, wrap());

        scoreLayout = new LinearLayout(context);
        scoreLayout.setOrientation(VERTICAL);
        // The small rating style with setIsIndicator(true) gives a read-only bar; a step size of 1
        // shows whole stars only.
        starsBar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        starsBar.setNumStars(MAX_STARS);
        starsBar.setStepSize(1f);
        starsBar.setIsIndicator(true);
        LayoutParams starParams = wrap();
        starParams.topMargin = dp(6);
        scoreLayout.addView(starsBar, starParams);
        scoreView = text(context, 14, "#666666");
        scoreLayout.addView(scoreView, wrap());
        personView = text(context, 14, "#666666");
        scoreLayout.addView(personView, wrap());
        commentView = text(context, 14, "#666666");
        scoreLayout.addView(commentView, wrap());
        // The score block spans the full width while its rows keep their own wrapped size.
        addView(scoreLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // refresh runs last because it touches every child view; this way the view shows the
        // default title and placeholders before any setter is called.
        refresh();
    }

    /** The sub-task whose stars, score, reviewer and comment are shown. */
    public void setSubTaskListResult(SubTaskListResult subTask) {
        this.subTask = subTask;
        refresh();
    }

    /**
     * Whether the screen was opened from the task (by its publisher, looking at someone's result)
     * rather than by the one who did it: the title says "评价结果" then, else "我的得分".
     */
    public void setFromTask(boolean fromTask) {
        this.fromTask = fromTask;
        refresh();
    }

    /** Shows the review (true) or, while there is none yet, "待评价" in its place. */
    public void showScoreInfo(boolean show) {
        this.scoreShown = show;
        refresh();
    }

    private void refresh() {
        Context context = getContext();
        titleView.setText(fromTask ? "评价结果" : context.getString(R.string.my_score));
        scoreLayout.setVisibility(scoreShown ? View.VISIBLE : View.GONE);
        waitView.setVisibility(scoreShown ? View.GONE : View.VISIBLE);
        // With no sub-task yet, the block shows a score of "0" and the two placeholders instead of
        // stale values from an earlier record.
        if (subTask == null) {
            starsBar.setRating(0);
            scoreView.setText(context.getString(R.string.score_format, "0"));
            personView.setText(context.getString(R.string.temp_no_comment_person));
            commentView.setText(context.getString(R.string.temp_no_comment));
            return;
        }
        // The clamp keeps the rating in range: a value of 7 shows 5 stars and -1 shows none.
        starsBar.setRating(Math.max(0, Math.min(MAX_STARS, subTask.getStars())));
        scoreView.setText(context.getString(R.string.score_format, String.valueOf(subTask.getScore())));
        String person = subTask.getConfirmUserRealName();
        // TextUtils.isEmpty treats null and "" alike, so a missing reviewer name falls back to the
        // placeholder.
        personView.setText(TextUtils.isEmpty(person) ? context.getString(R.string.temp_no_comment_person)
                : context.getString(R.string.comment_person_format, person));
        String comment = subTask.getComment();
        commentView.setText(TextUtils.isEmpty(comment) ? context.getString(R.string.temp_no_comment)
                : context.getString(R.string.comment_content_format, comment));
    }

    /**
     * The size is set in sp, so the user's font scale setting applies to every row.
     */
    private TextView text(Context context, int sp, String color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.parseColor(color));
        return view;
    }

    private LayoutParams wrap() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The cast truncates toward zero, so 10 dp at a 1.5 density gives 15 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}

/*
 * Runs the hint sequence shown before a liveness action, one step per message 1, with hintStep
 * choosing the step. Each shown step sends message 1 to stepHandler again after a delay, so the
 * sequence chains itself. Three guide images appear in turn 420 ms apart, then an action prompt
 * picked by shakeMode or actionTypes[0], then after 1000 ms hinting is cleared. While paused, a
 * step neither runs nor re-sends and hintStep is left alone, so a later message 1 resumes at the
 * same step.
 */
package com.dravelin.CTID.facelivedetection;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

class LivenessStepHandler extends Handler{

    final CTIDLiveDetectActivity activity;

    LivenessStepHandler(CTIDLiveDetectActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // handlerEnabled is checked as each message arrives, so clearing it also drops messages
        // that are already queued.
        if(activity.handlerEnabled)
            switch (msg.what) {
                case 1:
                    // Step 0 alone reveals the hint container and overlay, which stay visible
                    // through steps 1 and 2.
                    if(activity.hintStep == 0) {
                        if (!activity.paused){
                            // 第一步，显示第一张提示图片
                            Log.d("FaceLiveDetectSDK70", "通过1");
                            activity.hintLayout.setVisibility(View.VISIBLE);
                            activity.hintOverlay.setVisibility(View.VISIBLE);
                            // The next message is scheduled here, and the 420 ms delay sets how
                            // long each guide image stays on screen.
                            activity.stepHandler.sendEmptyMessageDelayed(1, 420);
                            activity.firstHintImage.setVisibility(View.VISIBLE);
                            activity.thirdHintImage.setVisibility(View.GONE);
                            activity.secondHintImage.setVisibility(View.GONE);
                            Log.d("FaceLiveDetectSDK23","mCount2 =="+activity.hintStep);
                            // hintStep advances only after a step has actually been shown.
                            activity.hintStep++;
                        }
                    } else if(activity.hintStep == 1) {
                        if (!activity.paused){
                            // 第二步，显示第二张提示图片
                            Log.d("FaceLiveDetectSDK70", "通过2");
                            activity.stepHandler.sendEmptyMessageDelayed(1, 420);
                            activity.firstHintImage.setVisibility(View.GONE);
                            activity.secondHintImage.setVisibility(View.VISIBLE);
                            activity.thirdHintImage.setVisibility(View.GONE);
                            Log.d("FaceLiveDetectSDK23","mCount2 =="+activity.hintStep);
                            activity.hintStep++;
                        }
                    } else if(activity.hintStep == 2) {
                        if (!activity.paused){
                            // 第三步，显示第三张提示图片
                            Log.d("FaceLiveDetectSDK70", "通过3");
                            activity.stepHandler.sendEmptyMessageDelayed(1, 420);
                            activity.firstHintImage.setVisibility(View.GONE);
                            activity.secondHintImage.setVisibility(View.GONE);
                            activity.thirdHintImage.setVisibility(View.VISIBLE);
                            activity.hintStep++;
                        }
                    } else if(activity.hintStep == 3){
                        if(!activity.paused){
                            // 第四步，隐藏提示图片并按动作类型播放提示
                            if(activity.shakeMode){
                                activity.actionHintLayout.setVisibility(View.VISIBLE);
                                activity.hintLayout.setVisibility(View.GONE);
                                activity.hintOverlay.setVisibility(View.GONE);
                                activity.shakeHintView.setVisibility(View.VISIBLE);
                                activity.tipView.setVisibility(View.INVISIBLE);
                                activity.animatedHintView.setVisibility(View.VISIBLE);
                                activity.animatedHintView.startAnimation(activity.hintAnimation);
                                activity.hintText.setText("请上下小幅晃动手机");
                                // Any player held in currentPlayer is released and set to null
                                // before the prompt audio starts. The nod and head-shake branches
                                // do the same.
                                if(activity.currentPlayer!=null){
                                    activity.currentPlayer.release();
                                    activity.currentPlayer=null;
                                }
                                activity.shakePlayer.start();
                                Log.d("FaceLiveDetectSDK33","33");
                                Log.d("FaceLiveDetectSDK23","mCount2 == "+activity.hintStep);
                            }
                            else if(!activity.shakeMode&&activity.actionTypes[0]==2){
                                activity.actionHintLayout.setVisibility(View.VISIBLE);
                                activity.hintLayout.setVisibility(View.GONE);
                                activity.hintOverlay.setVisibility(View.GONE);
                                activity.nodHintView.setVisibility(View.VISIBLE);
                                activity.tipView.setVisibility(View.INVISIBLE);
                                activity.animatedHintView.setVisibility(View.VISIBLE);
                                activity.animatedHintView.startAnimation(activity.hintAnimation);
                                activity.hintText.setText("请缓慢点头");
                                if(activity.currentPlayer!=null){
                                    activity.currentPlayer.release();
                                    activity.currentPlayer=null;
                                }
                                activity.nodPlayer.start();
                                Log.d("FaceLiveDetectSDK33","33");
                                Log.d("FaceLiveDetectSDK23","mCount2 == "+activity.hintStep);
                            }
                            else if(!activity.shakeMode&&activity.actionTypes[0]==1){
                                activity.actionHintLayout.setVisibility(View.VISIBLE);
                                activity.hintLayout.setVisibility(View.GONE);
                                activity.hintOverlay.setVisibility(View.GONE);
                                activity.headShakeHintView.setVisibility(View.VISIBLE);
                                activity.tipView.setVisibility(View.INVISIBLE);
                                activity.animatedHintView.setVisibility(View.VISIBLE);
                                activity.animatedHintView.startAnimation(activity.hintAnimation);
                                activity.hintText.setText("请缓慢摇头");
                                if(activity.currentPlayer!=null){
                                    activity.currentPlayer.release();
                                    activity.currentPlayer=null;
                                }
                                activity.headShakePlayer.start();
                                Log.d("FaceLiveDetectSDK33","摇头 ===================");
                                Log.d("FaceLiveDetectSDK23","mCount2 == "+activity.hintStep);
                            }
                            // This runs whichever branch was taken, giving the action prompt 1000
                            // ms before the final step.
                            activity.stepHandler.sendEmptyMessageDelayed(1, 1000);
                            activity.hintStep++;

                        }
                    }else if(activity.hintStep == 4){
                        if(!activity.paused){
                            // The final step sends no further message, which ends the chain.
                            // hintStep stays 4, so any later message 1 only repeats this step.
                            activity.hinting = false;
                        }
                    }
                    break;
            }

    }
}

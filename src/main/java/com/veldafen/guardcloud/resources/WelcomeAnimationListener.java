package com.veldafen.guardcloud.resources;

import android.view.animation.Animation;

/**
 * When the welcome fade-in ends, goes on to the login check, unless the user tapped the
 * environment switch meanwhile: then the environment dialog goes on to it once a mode is picked.
 */
class WelcomeAnimationListener implements Animation.AnimationListener {
    final Welcome welcome;

    WelcomeAnimationListener(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!welcome.loginPending && !welcome.isFinishing()) {
            welcome.checkLoginState();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

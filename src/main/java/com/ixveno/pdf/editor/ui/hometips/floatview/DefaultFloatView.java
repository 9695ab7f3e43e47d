/*
 * Inflates the tip layout and fades its content card in or out by animating alpha over 300 ms. A
 * single animating flag is set when either animation starts and cleared when it ends. While it is
 * set, show and hide calls are ignored. hide runs the caller's Runnable at the end of the fade.
 */
package com.ixveno.pdf.editor.ui.hometips.floatview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import pdf.scanner.pro.R;

public class DefaultFloatView implements FloatView {

    /**
     * Inflated with a null parent; the caller attaches it, for example through setContentView.
     */
    private View rootView;
    private View contentView;
    private Context context;
    /**
     * Shared by show and hide, so one animation blocks the other as well as a repeat of itself.
     */
    private boolean animating = false;

    public DefaultFloatView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.activity_home_pop_tips_view, null);
        contentView = rootView.findViewById(R.id.public_file_radar_pop_view_content_view);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void hide(Runnable hideRunnable) {
        // While an animation runs, this returns without starting the fade or running hideRunnable.
        if (animating) {
            return;
        }
        ObjectAnimator hide = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0f)
                .setDuration(300);
        hide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The callback runs before animating is cleared, so a show call made from inside
                // it would be ignored.
                if (hideRunnable != null) {
                    hideRunnable.run();
                }
                animating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }
        });
        hide.start();
    }

    @Override
    public void show() {
        if (animating) {
            return;
        }
        // Alpha starts at 0, so the card becomes transparent at once and then fades in, whatever
        // its current alpha.
        ObjectAnimator show = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f).setDuration(300);
        show.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });
        show.start();
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

package com.veltevio.gpgame.module.game.image;

import android.graphics.drawable.Drawable;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.xxlib.utils.AppContext;

/**
 * The default image a GPImageView shows while its picture loads and after a failure, and the
 * default backgrounds of banner-like images.
 */
public class ImageOptions {

    private final int defaultResId;

    private ImageOptions(int defaultResId) {
        this.defaultResId = defaultResId;
    }

    public int getDefaultResId() {
        return defaultResId;
    }

    /** The plain default picture. */
    public static ImageOptions getDefault() {
        return new ImageOptions(R.drawable.gp_game_default_icon);
    }

    /** A game icon: one of the random default icons. */
    public static ImageOptions getIconOptions() {
        return new ImageOptions(GameDefaultIcons.getRandomIconId());
    }

    /** A user's head image. */
    public static ImageOptions getAvatarOptions() {
        return new ImageOptions(R.drawable.gp_game_default_person_header);
    }

    /** Background resource of a banner or picture until its image arrives. */
    public static int getDefaultBackgroundRes() {
        return R.drawable.gp_game_default_banner;
    }

    public static Drawable getDefaultDrawable() {
        return AppContext.getContext().getResources().getDrawable(R.drawable.gp_game_default_icon);
    }
}

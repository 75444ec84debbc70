/*
 * Holds the settings for a section title as a builder with public fields and setters that return
 * the same builder, so calls can be chained.
 */
package com.veltevio.gpgame.view.module.main;

import android.view.View;

public class TitleModuleConfig {
    public static class TitleModuleBuilder {
        public boolean showMore;
        public String title;
        public View.OnClickListener clickListener;
        /**
         * Defaults are color RED, enabled true and highlighted false; showMore starts false, and
         * title and clickListener start null. color and highlighted have no setter and are set
         * through the field.
         */
        public TitleColor color = TitleColor.RED;
        public boolean enabled = true;
        public boolean highlighted = false;

        public TitleModuleBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public TitleModuleBuilder setShowMore(boolean showMore) {
            this.showMore = showMore;
            return this;
        }

        public TitleModuleBuilder setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public TitleModuleBuilder setTitle(String s) {
            title = s;
            return this;
        }
    }

    public enum TitleColor {RED, BLUE, YELLOW, GREEN, PINK}
}

/*
 * Empty abstract base type; CategoryBannerAdapter extends it.
 */
package com.veltevio.gpgame.view.module.main.category;

public abstract class BaseCategoryAdapter {
}

/*
 * Builds a tab's category page from one GameProto.CategoryData. The constructor picks per-tab item
 * style ids, inflates the layout and binds any initial data. bind copies the four lists out of the
 * data; each non-empty list fills its grid, whose RecyclerView height is fixed to rows times row
 * height because nested scrolling is off, and sets its section title, while an empty list hides
 * its section. Banners appear only on the tab whose category style is 185, and hideTitles swaps
 * the section headers to their plain variants.
 */
package com.veltevio.gpgame.view.module.main.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.view.adapter.CategoryAdapter;
import com.veltevio.gpgame.view.adapter.TagAdapter;
import com.veltevio.gpgame.view.module.main.MainTitleModule;
import com.veltevio.gpgame.view.module.main.TitleModuleConfig;
import com.veltevio.gpgame.module.detail.layoutmanager.DetailGridLayoutManager;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;

public class MainCategoryModule extends LinearLayout {
    private GPRecyclerView categoryList;
    private GPRecyclerView typeList;
    private GPRecyclerView featureList;
    private GPRecyclerView bannerList;
    private TagAdapter featureAdapter;
    private TagAdapter typeAdapter;
    private CategoryAdapter categoryAdapter;
    private com.veltevio.gpgame.view.adapter.BannerAdapter bannerAdapter;
    private ArrayList<GameProto.GameCategory> categoryItems;
    private ArrayList<GameProto.GameCategory> featureItems;
    private ArrayList<GameProto.GameCategory> typeItems;
    private ArrayList<GameProto.GameCategory> bannerItems;
    /**
     * Last bound data; bind compares against it to skip rebinding an equal object.
     */
    private GameProto.CategoryData data;
    private Context context;

    // style define
    private int categoryType;
    private int featureType;
    private int typeStyle;
    /**
     * bannerStyle is set only for tab 2 and typeStyle only for tabs 0 and 3; in other cases they
     * keep their default of 0.
     */
    private int bannerStyle;

    // titles
    private MainTitleModule categoryTitle;
    private MainTitleModule featureTitle;
    private MainTitleModule typeTitle;

    //title layout
    private View categoryRoot;
    private View featureRoot;
    private View typeRoot;
    private View bannerRoot;

    // picks the item style ids used by the adapters for the given tab
    private MainCategoryModule setTypeIds(int tabType) {
        // Tabs 3, 2 and 0 each set their own ids, and any other tab leaves all four at 0. Example:
        // tab 2 gives categoryType 185, which later lets bind show the banner grid.
        switch (tabType) {
            case 3:
                categoryType = 177;
                featureType = 176;
                typeStyle = 175;
                break;
            case 2:
                categoryType = 185;
                featureType = 181;
                bannerStyle = 182;
                break;
            case 0:
                categoryType = 108;
                featureType = 198;
                typeStyle = 174;
                break;
            default:
                break;
        }
        Logger.log("MainOnlineCategoryModule", "TYPE:"+categoryType+", "+featureType+","+typeStyle+","+bannerStyle);
        return this;
    }

    /**
     * The style ids are chosen first because the adapters and the banner check in bind read them;
     * null data skips binding, leaving it to a later bind call.
     */
    public MainCategoryModule(Context context, Object data, int tabType) {
        super(context);

        this.context = context;

        setTypeIds(tabType);

        // Must come before bind, which uses the views cached here.
        initViews();

        if (data != null) {
            bind(context, data);
        }
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.gp_game_module_main_category, this);

        categoryList = (GPRecyclerView) findViewById(R.id.gp_game_module_category_recyclerview);
        featureList = (GPRecyclerView) findViewById(R.id.gp_game_module_category_game_feature_recyclerview);
        typeList = (GPRecyclerView) findViewById(R.id.gp_game_module_category_game_type_recyclerview);
        bannerList = (GPRecyclerView) findViewById(R.id.gp_game_module_category_banner_recyclerview);

        categoryRoot = findViewById(R.id.gp_game_category_category_root);
        featureRoot = findViewById(R.id.gp_game_category_category_game_feature);
        typeRoot = findViewById(R.id.gp_game_category_category_game_type);
        bannerRoot = findViewById(R.id.gp_game_category_category_game_banner);

        featureTitle = (MainTitleModule) findViewById(R.id.gp_game_title_feature);
        categoryTitle = (MainTitleModule) findViewById(R.id.gp_game_title_category);
        typeTitle = (MainTitleModule) findViewById(R.id.gp_game_title_game_type);
    }

    public void bind(Context context, Object data) {
        // data must be non-null and a GameProto.CategoryData. An object equal to the previous data
        // makes the call a no-op; otherwise the lists are copied into new ArrayLists before the
        // adapters receive them.
        if (!data.equals(this.data)) {
            this.data = (GameProto.CategoryData) data;

            categoryItems = new ArrayList<>(this.data.getCategoryList());
            typeItems = new ArrayList<>(this.data.getGameTypeList());
            featureItems = new ArrayList<>(this.data.getFeatureList());
            bannerItems = new ArrayList<>(this.data.getBannerList());

            // banners are only shown for the style 185 tab
            if (bannerItems.size() <= 0 || categoryType != 185) {
                bannerRoot.setVisibility(GONE);
            } else {
                bindBannerGrid();
            }


            // Each section is hidden when its list is empty; a non-empty list is bound without
            // changing its section root's visibility.
            if (categoryItems.size() <= 0) {
                categoryRoot.setVisibility(GONE);
            } else {
                bindCategoryGrid();
            }

            if (typeItems.size() <= 0) {
                typeRoot.setVisibility(GONE);
            } else {
                bindTypeGrid();
            }

            if (featureItems.size() <= 0) {
                featureRoot.setVisibility(GONE);
            } else {
                bindFeatureGrid();
            }
        }
    }

    private void bindTypeGrid() {
        // Game types are laid out in 4 columns with the typeStyle ids.
        typeAdapter = new TagAdapter(typeList, typeStyle);
        typeAdapter.setData(typeItems);

        DetailGridLayoutManager layout = new DetailGridLayoutManager(context, 4);
        typeList.setLayoutManager(layout);
        typeList.setAdapter(typeAdapter);
        typeList.setNestedScrollingEnabled(false);


        // rows is the ceiling of the item count over 4: 9 items give 9 / 4 + 1 = 3 rows, while 8
        // give 2.
        int rows = 0;
        if (typeAdapter.getItemCount() % 4 == 0) {
            rows = typeAdapter.getItemCount() / 4;
        } else {
            rows = typeAdapter.getItemCount() / 4 + 1;
        }

        // Height is rows × 40 dp converted by screen density, e.g. 3 rows at density 2 give 240
        // px; the list is sized to hold all its rows since it does not scroll on its own.
        typeList.getLayoutParams().height = (int) (rows * 40 * ScreenUtils.getDensity());
        typeList.requestLayout();

        // showMore false removes the header's more button for this section.
        typeTitle.bind(context, new TitleModuleConfig.TitleModuleBuilder().setShowMore(false).
                setTitle(context.getString(R.string.gp_game_online_game_type)).setEnabled(false));
    }

    private void bindFeatureGrid() {
        // Same layout and row math as the type grid, using featureType and the feature title.
        featureAdapter = new TagAdapter(featureList, featureType);
        featureAdapter.setData(featureItems);

        DetailGridLayoutManager layout = new DetailGridLayoutManager(context, 4);
        featureList.setLayoutManager(layout);
        featureList.setNestedScrollingEnabled(false);
        featureList.setAdapter(featureAdapter);

        int rows = 0;
        if (featureAdapter.getItemCount() % 4 == 0) {
            rows = featureAdapter.getItemCount() / 4;
        } else {
            rows = featureAdapter.getItemCount() / 4 + 1;
        }

        featureList.getLayoutParams().height = (int) (rows * 40 * ScreenUtils.getDensity());
        featureList.requestLayout();

        featureTitle.bind(context, new TitleModuleConfig.TitleModuleBuilder().setShowMore(false).
                setTitle(context.getString(R.string.gp_game_online_game_feature)).setEnabled(false));
    }

    private void bindBannerGrid() {
        bannerAdapter = new com.veltevio.gpgame.view.adapter.BannerAdapter(bannerStyle);
        bannerAdapter.setData(bannerItems);

        // Banners use 2 columns and 112 dp rows: 5 banners give 5 / 2 + 1 = 3 rows, 336 dp. No
        // section title is bound for banners.
        DetailGridLayoutManager layout = new DetailGridLayoutManager(context, 2);
        bannerList.setLayoutManager(layout);
        bannerList.setAdapter(bannerAdapter);
        bannerList.setNestedScrollingEnabled(false);

        int rows = 0;
        if (bannerAdapter.getItemCount() % 2 == 0) {
            rows = bannerAdapter.getItemCount() / 2;
        } else {
            rows = bannerAdapter.getItemCount() / 2 + 1;
        }

        bannerList.getLayoutParams().height = (int) (rows * 112 * ScreenUtils.getDensity());
        bannerList.requestLayout();
    }

    private void bindCategoryGrid() {
        categoryAdapter = new CategoryAdapter(categoryList, categoryType);
        categoryAdapter.setData(categoryItems);

        // Category cells use 2 columns, and row height comes from gp_game_category_item_height in
        // pixels, so 7 items give 4 rows of that dimension.
        DetailGridLayoutManager layout = new DetailGridLayoutManager(context, 2);
        categoryList.setLayoutManager(layout);
        categoryList.setAdapter(categoryAdapter);
        categoryList.setNestedScrollingEnabled(false);

        int rows = 0;
        if (categoryAdapter.getItemCount() % 2 == 0) {
            rows = categoryAdapter.getItemCount() / 2;
        } else {
            rows = categoryAdapter.getItemCount() / 2 + 1;
        }

        categoryList.getLayoutParams().height = (int) (rows * getResources().getDimension(R.dimen.gp_game_category_item_height));
        categoryList.requestLayout();

        categoryTitle.bind(context, new TitleModuleConfig.TitleModuleBuilder().setShowMore(false).
                setTitle(context.getString(R.string.gp_game_online_game_cateory)).setEnabled(false));
    }

    public View getView() {
        return this;
    }

    public void hideTitles() {
        // Hides the combined title root and strips the backgrounds of two other title roots before
        // switching header variants.
        findViewById(R.id.gp_game_module_main_category_title_root).setVisibility(GONE);

        findViewById(R.id.gp_game_module_main_feature_title_root).setBackgroundDrawable(null);
        findViewById(R.id.gp_game_module_main_play_title_root).setBackgroundDrawable(null);

        // The plain title variants are shown in place of the styled headers hidden below,
        // including the categoryTitle module.
        findViewById(R.id.gp_game_module_category_title_normal).setVisibility(VISIBLE);
        findViewById(R.id.gp_game_module_game_feature_title_normal).setVisibility(VISIBLE);
        findViewById(R.id.gp_game_module_game_type_title_normal).setVisibility(VISIBLE);

        findViewById(R.id.gp_game_module_category_title).setVisibility(GONE);
        categoryTitle.setVisibility(GONE);
        findViewById(R.id.gp_game_module_category_game_feature_title).setVisibility(GONE);
        findViewById(R.id.gp_game_module_category_game_type_title).setVisibility(GONE);

    }
}

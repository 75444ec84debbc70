/*
 * Shows game categories as rows with an icon, a name and a game count, with a divider on alternate
 * rows by list index. setData copies the new list, notifies a full change and then posts a rebind
 * of every holder already on screen to the main thread. Clicks open the category's game list and
 * send the same click report as the other category adapters. That report uses the categoryType
 * fixed at construction and a pos from getStyleCode.
 */
package com.veltevio.gpgame.view.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private int categoryType;


    private boolean expanded = false;

    private ArrayList<GameProto.GameCategory> items = new ArrayList<>();

    /**
     * Used only to look up the holders currently laid out when setData rebinds them.
     */
    private RecyclerView recyclerView;

    public CategoryAdapter(RecyclerView recyclerView, int categoryType) {
        this.recyclerView = recyclerView;
        this.categoryType = categoryType;
    }

    public void setData(ArrayList<GameProto.GameCategory> data) {
        // The incoming elements are copied into the adapter's own list, so the caller keeps
        // ownership of data.
        items.clear();
        items.addAll(data);

        notifyDataSetChanged();

        // Rebind the holders that are already on screen once the layout pass has run.
        new Handler(AppContext.getInstance().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // findViewHolderForAdapterPosition returns null for positions not currently laid
                // out. The loop walks every index, but only visible rows are rebound.
                for (int i = 0; i < items.size(); i++) {
                    RecyclerView.ViewHolder item = recyclerView.findViewHolderForAdapterPosition(i);
                    if (item != null && item instanceof CategoryViewHolder) {
                        onBindViewHolder((CategoryViewHolder) item, i);
                    }
                }
            }
        });
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gp_game_module_main_category_item, null);
        return new CategoryViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder viewHolder, final int position) {
        final GameProto.GameCategory category = items.get(position);
        viewHolder.bind(category);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        private GPImageView iconView;

        private TextView nameView;
        private TextView countView;
        private View dividerView;

        private View verticalDividerView;

        private View rootView;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            iconView = (GPImageView) itemView.findViewById(R.id.gp_game_category_iv_icon);
            nameView = (TextView) itemView.findViewById(R.id.gp_game_category_tv_name);
            countView = (TextView) itemView.findViewById(R.id.gp_game_category_tv_count);
            dividerView = itemView.findViewById(R.id.gp_game_category_divider);
            verticalDividerView = itemView.findViewById(R.id.gp_game_category_divider_vertical);

            rootView = itemView;
        }

        public void bind(final GameProto.GameCategory category) {
            iconView.setImage(category.getIconUrl(), GameDefaultIcons.getRandomIcon());
            nameView.setText(category.getName());
            // Example: a game count of 12 becomes "12" followed directly by the count suffix from
            // resources, with no space between them.
            countView.setText(StringUtils.format("%d%s", category.getGameCount(), itemView.getResources().getString(R.string.gp_game_category_game_count)));

            // The divider depends on the item's index in items, found with equals: index 1 or 3
            // shows it, index 0 or 2 hides it. For equal duplicate categories, indexOf gives the
            // first one's index, so all copies take that row's divider state.
            if (items.indexOf(category) % 2 != 0) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The category captured here belongs to this bind, so a recycled holder opens
                    // the item it was last bound to.
                    ViewJumpManager.openCategoryGameList(rootView.getContext(), category, categoryType);

                    final int typeCode = categoryType;
                    // pos depends only on the adapter's categoryType, not on which row was
                    // clicked.
                    final int posCode = getStyleCode(categoryType);
                    final String name = category.getName();

                    Map<String, String> report = new HashMap<>();
                    report.put("categoryName", name + "");
                    report.put("categoryType", typeCode + "");
                    report.put("pos", posCode + "");
                    DataReportUtil.reportExEvent(2405, report);
                }
            });
        }


    }

    // Maps a category type to the position code sent with the click report.
    private int getStyleCode(int typeCode) {
        // Example: 108 returns 2; 177 returns 1 while expanded is false and 0 once it is true; 181
        // returns 3.
        switch (typeCode) {
            case 108:
                return 2;
            case 174:
                return 2;
            case 198:
                return 2;
            case 175:
            case 176:
            case 177:
                if (!expanded)
                    return 1;
                return 0;
            case 181:
            case 182:
            case 185:
                return 3;

        }

        // Types not listed above, such as 100, fall through to 0.
        return 0;
    }
}

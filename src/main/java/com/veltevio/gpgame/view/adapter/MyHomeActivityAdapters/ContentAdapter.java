/*
 * A two-row adapter for the user's own home page. Row 0 previews the user's posts in a nested
 * list, and row 1 shows the user's groups in a four-column grid. Each getView call reads the
 * current HomeInfo from MyPersonDataManager and builds fresh nested adapters from it. Both rows
 * share one layout and view holder, so all toggled views are reset before the position switch. The
 * public state field, checked last, can replace either row's content with a loading or failure
 * message.
 */
package com.veltevio.gpgame.view.adapter.MyHomeActivityAdapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.ChildCommentProtos;
import com.veltevio.gpgame.engine.account.MyPersonDataManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.list.ShowAllGridView;
import com.veltevio.gpgame.view.widget.list.ShowAllListView;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;

public class ContentAdapter  extends BaseAdapter {

    /**
     * Show leaves the row content as built; Loading and Failed hide both nested lists and show
     * only the empty text with a status message.
     */
    public enum LoadState {
        Loading, Failed, Show
    }

    /**
     * Read only inside getView, so a new value shows up only when rows are rebound.
     */
    public LoadState state = LoadState.Show;
    Context context ;

    public ContentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Fixed at two rows: position 0 is the posts section and 1 the groups section. Any other
        // position would skip the switch and keep only the baseline visibilities.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        // There are no item objects; each row is built from its position and the shared HomeInfo.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        ContentVH vh ;
        // Holder pattern: a new row is inflated and tagged with its holder once, and recycled rows
        // reuse the holder from the tag.
        if ( null == convertView ) {
            convertView = LayoutInflater.from( context ).inflate( R.layout.gp_game_item_ta_home_body_my , parent , false ) ;
            vh = new ContentVH( convertView ) ;
            convertView.setTag( vh ) ;
        } else {
            vh = ( ContentVH )convertView.getTag() ;
        }
        // Fetched on every bind and may be null before data arrives. In that case the title and
        // icon are set, but no nested adapter or count is.
        ChildCommentProtos.HomeInfo homeInfo = MyPersonDataManager.getInstance().getPersonData() ;

        // Recycled rows keep the visibilities of whichever position used them last, so everything
        // is reset to a baseline here. The grid is visible by default, which is what row 1 needs.
        vh.mDivider.setVisibility( View.GONE );
        vh.mGridView.setVisibility( View.VISIBLE );
        vh.mListView.setVisibility( View.GONE );
        vh.mEmpty.setVisibility(View.GONE);
        vh.mDetailCount.setVisibility(View.GONE);
        switch ( position ) {
            case 0:
                vh.mDivider.setVisibility( View.GONE );
                vh.mGridView.setVisibility( View.GONE );
                vh.mListView.setVisibility( View.VISIBLE );

                vh.mTitle.setText( "我的帖子" );

                vh.mBarIcon.setImageResource( R.drawable.gp_game_icon_home_entry_post );
                vh.mEmpty.setText( "还没有发过任何帖子" );

                vh.mListView.setDivider( null );
                if ( null != homeInfo ) {
                    // TaPostAdapter keeps at most the first two posts, while the count label shows
                    // the full total. Example: with 5 posts the list has two rows and the label
                    // reads " (5)".
                    vh.mListView.setAdapter( new TaPostAdapter( context , homeInfo.getPostsList() , TaPostAdapter.PostSource.MyHome ) );
                    vh.mDetailCount.setText( StringUtils.format( " (%d)" , new Object[]{ homeInfo.getPostCount() } ) );
                    vh.mDetailCount.setVisibility( View.VISIBLE );
                }


                // The listener is set again on every bind, so a recycled row always opens the
                // section for its current position.
                vh.mActionBar.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewJumpManager.openMyPost( context );
                        DataReportUtil.reportEvent( 5020 );
                    }
                } );

                // Runs after setAdapter, so the count is that of the adapter just set. The empty
                // hint appears only once data exists and holds no posts.
                if ( null != homeInfo && vh.mListView.getCount() <= 0 ) {
                    vh.mListView.setVisibility( View.GONE );
                    vh.mEmpty.setVisibility( View.VISIBLE );
                }

                break;
            case 1:
                vh.mTitle.setText( "我的小组" );
                vh.mBarIcon.setImageResource( R.drawable.gp_game_icon_my_home_groups );
                vh.mEmpty.setText( "还没加入任何小组" );

                // 17dp of spacing, converted to pixels for the screen density.
                vh.mGridView.setHorizontalSpacing( ScreenUtils.dip2px( context , 17f ) );
                vh.mGridView.setNumColumns( 4 );

                if ( null != homeInfo ) {
                    // The count label uses getGroupCount rather than the size of the group list
                    // passed to the grid.
                    vh.mGridView.setAdapter(new TaOftenGroupAdapter( context , homeInfo.getGroupsList() ) );
                    vh.mDetailCount.setText( StringUtils.format( " (%d)" , new Object[]{ homeInfo.getGroupCount() } ) );
                    vh.mDetailCount.setVisibility( View.VISIBLE );
                }
                vh.mActionBar.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewJumpManager.openMyGroupList( context );
                        DataReportUtil.reportEvent( 5022 );
                    }
                } );

                if ( null != homeInfo &&  vh.mGridView.getCount() <= 0 ) {
                    vh.mGridView.setVisibility( View.GONE );
                    vh.mEmpty.setVisibility( View.VISIBLE );
                }
                break;
        }

        // Checked after the switch so it overrides whatever a position branch chose, including the
        // empty text set there.
        if ( state == LoadState.Loading ) {
            vh.mListView.setVisibility( View.GONE );
            vh.mGridView.setVisibility( View.GONE );
            vh.mEmpty.setVisibility( View.VISIBLE );
            vh.mEmpty.setText( "加载中" );
        } else if ( state == LoadState.Failed ) {
            vh.mListView.setVisibility( View.GONE );
            vh.mGridView.setVisibility( View.GONE );
            vh.mEmpty.setVisibility( View.VISIBLE );
            vh.mEmpty.setText( "数据加载失败" );
        }
        return convertView ;
    }

    class ContentVH extends RecyclerView.ViewHolder {
        @Bind( R.id.action_bar ) View mActionBar ;
        @Bind( R.id.ll_more) View mMoreView ;
        @Bind( R.id.action_bar_icon ) ImageView mBarIcon ;
        @Bind( R.id.action_bar_title ) TextView mTitle ;
        @Bind( R.id.tv_ta_home_detail_count ) TextView mDetailCount ;
        @Bind( R.id.divider ) View mDivider ;
        @Bind( R.id.tv_empty ) TextView mEmpty ;
        @Bind( R.id.listView ) ShowAllListView mListView ;
        @Bind( R.id.gridView ) ShowAllGridView mGridView ;

        View rootView ;

        public ContentVH( View itemView ) {
            super( itemView );
            rootView = itemView;
            ButterKnife.bind( this , itemView ) ;
        }
    }


}

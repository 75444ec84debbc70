/*
 * Turns a list of group posts into compact rows, each with an optional thumbnail and a title,
 * keeping a copy of at most two posts. The PostSource given at construction picks one of two row
 * layouts, and both must contain every id the holder binds. Tapping a row opens that post's detail
 * through GroupViewJumper and reports two statistics events.
 */
package com.veltevio.gpgame.view.adapter.MyHomeActivityAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.TextConverter;
import com.xxlib.utils.AtUserTextBuilder;

import java.util.ArrayList;
import java.util.List;

public class TaPostAdapter  extends BaseAdapter {

    public enum PostSource {
        TaHome, MyHome ,
    }

    /**
     * The constructor always overwrites this default.
     */
    PostSource source = PostSource.TaHome ;
    ArrayList< GroupProtos.GroupPost > posts ;
    private Context context;
    public TaPostAdapter( Context context , List< GroupProtos.GroupPost > posts , PostSource source ) {
        this.context = context;
        // The adapter keeps its own list, so structural changes to the caller's list do not reach
        // it. A null input gives an empty adapter whose count is 0.
        this.posts = new ArrayList<>() ;
        this.source = source ;

        // Only the first two posts are shown
        if ( null != posts ) {
            for ( int i = 0 ; i < posts.size() && i < 2 ; i++ ) {
                this.posts.add( posts.get( i ) ) ;
            }
        }
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public Object getItem(int position) {
        return getPost(position);
    }

    /**
     * ArrayList.get throws for any position outside 0 to getCount()-1.
     */
    public GroupProtos.GroupPost getPost( int position ) {
        return posts.get( position ) ;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaPostVH vh ;
        if ( null == convertView ) {
            // The layout is chosen only at inflation. Recycled rows keep it, which holds because
            // source never changes after construction.
            convertView =  source  ==  PostSource.TaHome ?
                    LayoutInflater.from( context ).inflate( R.layout.gp_game_item_ta_post , parent , false )
                    : LayoutInflater.from( context ).inflate( R.layout.gp_game_item_ta_post_my , parent , false )  ;
            vh = new TaPostVH( convertView ) ;
            convertView.setTag( vh );
        } else {
            vh = ( TaPostVH ) convertView.getTag() ;
        }

        GroupProtos.GroupPost p = posts.get( position ) ;
        // Thumbnail rule: a video cover takes priority, then the first image, and with neither the
        // container is hidden. Example: a post with a video and 3 images shows the video cover
        // with the video marker.
        if ( p.hasVideo() ) {
            vh.mFlImageContainer.setVisibility(View.VISIBLE);
            vh.mPostHasVideo.setVisibility(View.VISIBLE);
            vh.mIvPostIcon.setImage(p.getVideo().getCover().getThumbnailUrl(),
                    ImageOptions.getDefault());
        } else {
            vh.mFlImageContainer.setVisibility(View.GONE);
        }


        // Acts only when there is no video, so it never undoes the video branch. The video marker
        // is hidden because a recycled row may have shown it before.
        if (!p.hasVideo()
                &&  p.getImagesCount() > 0) {
            vh.mFlImageContainer.setVisibility(View.VISIBLE);
            vh.mPostHasVideo.setVisibility(View.GONE);
            vh.mIvPostIcon.setImage(p.getImages( 0 ).getUrl(),
                    ImageOptions.getDefault());
        } else if ( !p.hasVideo() ) {
            vh.mFlImageContainer.setVisibility(View.GONE);
        }


        // The raw title goes through TextConverter, then StringUtils.clean, then
        // AtUserTextBuilder, which also receives the title view's line height.
        vh.mTvPostTitle.setText(
                AtUserTextBuilder.build(context,
                        StringUtils.clean(TextConverter.getInstance(context).convert(p.getTitle())) ,
                        vh.mTvPostTitle.getLineHeight() ) );

        // The click handler reads the post from this tag when tapped, so it always matches the
        // row's latest bind.
        vh.mItemView.setTag( p ) ;
        vh.mItemView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupProtos.GroupPost p = ( GroupProtos.GroupPost ) v.getTag() ;
                // The target is found from the post's group id and post id.
                GroupViewJumper.openPostDetailById(p.getGroupInfo().getGroupId(), p.getPostId(), false, false);

                DataReportUtil.reportEvent( 5010 );
                DataReportUtil.reportKeyValues( 5021 ,  "title" , p.getTitle() );
            }
        } );

        // The divider is hidden on every row regardless of source.
        vh.divider.setVisibility( View.GONE );
        return convertView;
    }

    /**
     * A plain holder whose fields ButterKnife binds from either post layout.
     */
    class TaPostVH {
        @Bind( R.id.list_item) View mItemView ;
        @Bind( R.id.fl_icon ) View mFlImageContainer ;
        @Bind( R.id.iv_post_icon ) GPImageView mIvPostIcon ;
        @Bind( R.id.iv_post_has_video) View mPostHasVideo ;
        @Bind( R.id.tv_post_title) TextView mTvPostTitle ;
        @Bind( R.id.post_divider ) View divider  ;
        TaPostVH( View rootView ) {
            ButterKnife.bind( this , rootView ) ;
        }
    }




}
